/*
 * WebChromeClient for pages that supply their own title: each title the WebView reports is copied
 * into HelpActivity's titleView.
 */
package com.talnedor.lysmk.activity.function;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleWebChromeClient extends WebChromeClient {


    final HelpActivity helpActivity;

    TitleWebChromeClient(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        helpActivity.titleView.setText(title);
    }
}
