// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.bridge;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the Weex SDK (not served): the callback the bridge makes from a JS function id. The
 * result is handed back to the instance, which is this stand-in's JS side.
 */
public class SimpleJSCallback implements JSCallback {
    private final WXSDKInstance mInstance;
    private final String mCallbackId;

    public SimpleJSCallback(WXSDKInstance instance, String callbackId) {
        mInstance = instance;
        mCallbackId = callbackId;
    }

    @Override
    public void invoke(Object data) {
        mInstance.callbackJavascript(mCallbackId, data);
    }
}
