/*
 * WebViewClient for the help screen, built with its HelpActivity.
 */
package com.talnedor.lysmk.activity.function;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 帮助页内的链接仍在本页打开
 */
class HelpWebViewClient extends WebViewClient {

    final HelpActivity helpActivity;

    HelpWebViewClient(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the URL was handled by the loadUrl above, so no other
        // app is asked to open it.
        return true;
    }
}
