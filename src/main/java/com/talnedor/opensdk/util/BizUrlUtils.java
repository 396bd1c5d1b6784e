/*
 * Classifies addresses as remote web pages and turns a URL's query string into a map of extra
 * options, parsing through UriUtils.format2Uri.
 */
package com.talnedor.opensdk.util;

import android.net.Uri;
import android.webkit.URLUtil;

import java.util.HashMap;

/**
 * 业务地址工具
 */
public class BizUrlUtils {

    /**
     * 是否为远程网页（http/https）
     */
    public static boolean isRemoteWeb(String url) {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    /**
     * 取地址中的查询参数作为扩展参数
     */
    public static HashMap<String, Object> getExtraOptions(String url) {
        HashMap<String, Object> extras = new HashMap<>();
        Uri uri = UriUtils.format2Uri(url);
        // Opaque URIs such as mailto:x have no query and getQueryParameterNames throws on them, so
        // they give an empty map.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                extras.put(name, uri.getQueryParameter(name));
            }
        }
        return extras;
    }
}
