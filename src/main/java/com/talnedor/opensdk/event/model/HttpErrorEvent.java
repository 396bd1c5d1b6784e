/*
 * Event carrying, as a string, the HTTP status code of a failed main-frame load.
 */
package com.talnedor.opensdk.event.model;

/**
 * 页面加载时服务器返回的HTTP错误，参数为状态码
 */
public class HttpErrorEvent {
    private final String params;

    public HttpErrorEvent(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }
}
