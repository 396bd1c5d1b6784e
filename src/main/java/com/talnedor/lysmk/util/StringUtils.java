/*
 * Static text helpers: null and blank checks, an http or https prefix test, regrouping text with
 * separators, splitting a query string into a map, and lower-case hex encoding of bytes.
 */
package com.talnedor.lysmk.util;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Also treats a blank text and the text "null" as empty. */
    public static boolean isNullString(String s) {
        // Padding is trimmed before the checks, so " NULL " counts as empty as well.
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isNotEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Regroups the text: existing separators are dropped, the first group has firstGroup
     * characters and the following ones groupSize, e.g. ("123456", 3, 3, ' ') gives "123 456".
     */
    public static String insertSeparator(String text, int firstGroup, int groupSize, char separator) {
        // Old separators are stripped first, so regrouping "1234 567" with (3, 3, ' ') still gives
        // "123 456 7".
        String plain = text.replace(String.valueOf(separator), "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            // Trace for "1234567", (3, 3): a separator goes before i=3 and before i=6, since
            // (6-3)%3==0. groupSize must be non-zero once the text is longer than firstGroup.
            if (i == firstGroup || (i > firstGroup && (i - firstGroup) % groupSize == 0)) {
                sb.append(separator);
            }
            sb.append(plain.charAt(i));
        }
        return sb.toString();
    }

    /** "a=1&b=2" gives {a=1, b=2}; a pair without '=' maps to "". */
    public static Map<String, Object> parseQueryString(String query) {
        Map<String, Object> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        // Only the first '=' splits a pair, so "a=b=c" maps a to "b=c". A repeated key keeps its
        // last value, and values are not URL-decoded.
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int idx = pair.indexOf('=');
            if (idx < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, idx), pair.substring(idx + 1));
            }
        }
        return map;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The & 0xff keeps negative bytes from sign-extending, so -1 becomes "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
