// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK (not served): thrown when a module or component cannot be registered.
 */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
