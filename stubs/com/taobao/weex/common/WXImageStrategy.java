// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK (not served): image loading options handed to the image adapter.
 */
public class WXImageStrategy {
}
