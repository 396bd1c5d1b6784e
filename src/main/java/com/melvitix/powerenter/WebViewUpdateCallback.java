/*
 * Forwards length updates from a keyboard to JavaScript in the bridge's WebView.
 */
package com.melvitix.powerenter;

import android.webkit.WebView;

class WebViewUpdateCallback implements KeyBoardUpdateListener {

    final PEWebProxyBridge pebridge;

    WebViewUpdateCallback(PEWebProxyBridge pebridge) {
        this.pebridge = pebridge;
    }

    @Override
    public void onKeyBoardChanged(String callbackName, String keyBoardName, int len) {
        WebView mWebView = (WebView) pebridge.webView;
        // E.g. callback onLen, name pwd and length 3 load javascript:onLen("pwd",3).
        mWebView.loadUrl("javascript:" + callbackName + "(\"" + keyBoardName + "\"," + len + ")");
    }

}
