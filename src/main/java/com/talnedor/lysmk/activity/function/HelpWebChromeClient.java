/*
 * WebChromeClient that HelpActivity installs on its WebView. Both overrides only call the default
 * behaviour, so progress and title events change nothing on screen.
 */
package com.talnedor.lysmk.activity.function;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpWebChromeClient extends WebChromeClient {

    final HelpActivity helpActivity;

    HelpWebChromeClient(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
