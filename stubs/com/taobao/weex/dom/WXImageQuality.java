// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.dom;

/**
 * Stand-in for the Weex SDK (not served): image quality handed to the image adapter.
 */
public enum WXImageQuality {
}
