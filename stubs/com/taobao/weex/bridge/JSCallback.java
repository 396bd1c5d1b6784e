// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.bridge;

/**
 * Stand-in for the Weex SDK (not served): a JS function handed to a module method by the bridge.
 */
public interface JSCallback {

    void invoke(Object data);
}
