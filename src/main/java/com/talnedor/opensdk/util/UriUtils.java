/*
 * Parses a URL into an Android Uri after trimming it, treating null as the empty string.
 */
package com.talnedor.opensdk.util;

import android.net.Uri;

/**
 * 地址工具
 */
public class UriUtils {

    public static Uri format2Uri(String url) {
        return Uri.parse(url == null ? "" : url.trim());
    }
}
