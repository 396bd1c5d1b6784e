/*
 * Builds the web view for a business page from the "to" string extra of the activity's launch
 * intent: addresses accepted by BizUrlUtils.isRemoteWeb become a RemoteWebView, and any other
 * address raises NotUmsNativeUrlException naming it.
 */
package com.talnedor.opensdk.load.view;

import android.app.Activity;
import android.os.Handler;

import com.talnedor.opensdk.exception.NotUmsNativeUrlException;
import com.talnedor.opensdk.load.model.url.RemoteWebUmsUrl;
import com.talnedor.opensdk.util.BizUrlUtils;

/**
 * 按页面启动参数 to 创建业务WebView
 */
public class BizWebViewFactory {

    public static AbsBizWebView createBizWebView(Activity activity, Handler handler) throws NotUmsNativeUrlException {
        String to = activity.getIntent().getStringExtra("to");
        if (!BizUrlUtils.isRemoteWeb(to)) {
            throw new NotUmsNativeUrlException("不支持的页面地址:" + to);
        }
        return new RemoteWebView(activity, handler, new RemoteWebUmsUrl(to));
    }
}
