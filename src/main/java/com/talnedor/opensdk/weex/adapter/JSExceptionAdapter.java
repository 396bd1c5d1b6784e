/*
 * Forwards JavaScript exceptions raised in Weex to the Weex debug log and to the app's error
 * reporter, ignoring null reports.
 */
package com.talnedor.opensdk.weex.adapter;

import com.talnedor.lysmk.util.Logger;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.utils.WXLogUtils;

public class JSExceptionAdapter implements IWXJSExceptionAdapter {
    @Override
    public void onJSException(WXJSExceptionInfo exception) {
        if (exception != null) {
            WXLogUtils.d(exception.toString());
            Logger.reportError(exception.toString());
        }
    }
}
