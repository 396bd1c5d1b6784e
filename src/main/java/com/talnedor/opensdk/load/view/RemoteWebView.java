/*
 * A concrete remote web page view that only holds the parsed address it was built with and returns
 * it from getTo; the title and file-chooser handling come from AbsWebBizWebView.
 */
package com.talnedor.opensdk.load.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.talnedor.opensdk.load.model.url.RemoteWebUmsUrl;

/**
 * 远程网页业务页面
 */
@SuppressLint("ViewConstructor")
public class RemoteWebView extends AbsWebBizWebView {
    private final RemoteWebUmsUrl to;

    public RemoteWebView(Activity activity, Handler handler, RemoteWebUmsUrl to) {
        super(activity, handler);
        this.to = to;
    }

    @Override
    public RemoteWebUmsUrl getTo() {
        return to;
    }
}
