/*
 * States a WebView page load passes through, including unknown and received-error.
 */
package com.talnedor.opensdk.cons;

/**
 * WebView加载状态标识
 */
public enum DynamicWebviewLoadingState {
    WEBVIEW_LOADING_UNKNOWN, WEBVIEW_LOADING_PAGE_STARTED, WEBVIEW_LOADING_PAGE_LOADING, WEBVIEW_LOADING_PAGE_FINISHED, WEBVIEW_LOADING_RECEIVED_ERROR
}
