/*
 * UI-thread step that applies the activity's custom userAgent to its WebView when one is set.
 */
package com.talnedor.lysmk.activity;

import android.webkit.WebSettings;

import com.talnedor.lysmk.util.StringUtils;

class WebViewUserAgentTask implements Runnable {
    final WebResourceListener owner;

    WebViewUserAgentTask(WebResourceListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebSettings webSettings = owner.activity.webView.getSettings();
        if (!StringUtils.isNullOrEmpty(owner.activity.userAgent)) {
            webSettings.setUserAgentString(owner.activity.userAgent);
        } else {
            // With no custom agent, the WebView keeps its current user agent, and the returned
            // string is not used.
            webSettings.getUserAgentString();
        }
    }
}
