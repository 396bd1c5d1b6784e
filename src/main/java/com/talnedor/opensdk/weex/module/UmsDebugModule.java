/*
 * Lets Weex script write a message to the app log through Logger.info; the callback argument is
 * accepted but never called.
 */
package com.talnedor.opensdk.weex.module;

import com.talnedor.lysmk.util.Logger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class UmsDebugModule extends UmsBasicModule {

    @JSMethod
    public void log(String msg, JSCallback callback) {
        Logger.info(msg);
    }
}
