// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.appfram.navigator;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK (not served): navigator.push/pop go to the app's IActivityNavBarSetter.
 */
public class WXNavigatorModule extends WXModule {

    @JSMethod
    public void push(String param, JSCallback callback) {
        IActivityNavBarSetter setter = WXSDKEngine.getActivityNavBarSetter();
        answer(setter != null && setter.push(param), callback);
    }

    @JSMethod
    public void pop(String param, JSCallback callback) {
        IActivityNavBarSetter setter = WXSDKEngine.getActivityNavBarSetter();
        answer(setter != null && setter.pop(param), callback);
    }

    private void answer(boolean done, JSCallback callback) {
        if (callback != null) {
            callback.invoke(done ? "WX_SUCCESS" : "WX_FAILED");
        }
    }
}
