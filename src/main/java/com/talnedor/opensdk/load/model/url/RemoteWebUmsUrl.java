/*
 * Parses a remote page address once and copies every query parameter into data as a string. For
 * example, ...?title=Pay&id=7 gives {"title":"Pay","id":"7"}. For a repeated name,
 * getQueryParameter keeps the first value.
 */
package com.talnedor.opensdk.load.model.url;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

/**
 * 远程网页地址，地址中的查询参数为页面参数（如 title）
 */
public class RemoteWebUmsUrl {
    private final String url;
    private final JSONObject data = new JSONObject();

    public RemoteWebUmsUrl(String url) {
        this.url = url;
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            data.put(name, uri.getQueryParameter(name));
        }
    }

    public String getUrl() {
        return url;
    }

    public JSONObject getData() {
        return data;
    }

    public Object getCustomeWebViewUrlParam(String key) {
        return data.get(key);
    }
}
