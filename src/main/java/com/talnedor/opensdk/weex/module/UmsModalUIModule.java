/*
 * Extends the Weex modal module with showLog, which writes script messages through UmsLog.
 */
package com.talnedor.opensdk.weex.module;

import android.text.TextUtils;

import com.talnedor.opensdk.util.UmsLog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.module.WXModalUIModule;

public class UmsModalUIModule extends WXModalUIModule {

    /**
     * 使用 UmsLog.i 打印日志输出值
     *
     * @param message 打印消息
     */
    @JSMethod
    public void showLog(String message) {
        // Null or empty messages log an error line instead of being printed.
        if (TextUtils.isEmpty(message)) {
            UmsLog.e("not print null message!");
        }
        else {
            UmsLog.i(message);
        }
    }
}
