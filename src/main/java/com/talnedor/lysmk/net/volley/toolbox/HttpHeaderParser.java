/*
 * Turns the headers of a NetworkResponse into a Cache.Entry and into a charset name.
 * parseCacheHeaders reads the Date, Last-Modified and Expires headers through parseDateAsEpoch. It
 * then lets Cache-Control set the freshness time, and falls back to the Expires-minus-Date span
 * only when Cache-Control is absent. The one-argument parseCharset delegates to the two-argument
 * form with ISO-8859-1 as the default. All methods are static and share no state.
 */
package com.talnedor.lysmk.net.volley.toolbox;

import com.talnedor.lysmk.net.volley.Cache;
import com.talnedor.lysmk.net.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads the charset and the caching data from a reply's headers.
 */
public class HttpHeaderParser {

    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String DEFAULT_CONTENT_CHARSET = "ISO-8859-1";

    /**
     * Returns the cache entry for the reply, or null when the server forbids caching it.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;

        // A missing or unreadable date becomes 0, so the checks below treat 0 as absent.
        long serverDate = parseDateAsEpoch(headers.get("Date"));
        long lastModified = parseDateAsEpoch(headers.get("Last-Modified"));
        long serverExpires = parseDateAsEpoch(headers.get("Expires"));
        long maxAge = 0;
        boolean hasCacheControl = false;

        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            // Tokens are split on commas and trimmed, so "public, max-age=60" yields "public" and
            // "max-age=60". A no-cache or no-store token returns null at once, even when a max-age
            // was already read.
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // substring(8) skips the eight characters of "max-age=". A later max-age
                        // token overwrites an earlier one.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException e) {
                        // an unreadable max-age counts as 0
                    }
                }
            }
        }

        long softExpire = 0;
        // A Cache-Control header wins even without max-age, which leaves softExpire equal to now.
        // For example, max-age=60 gives now + 60000 ms.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            softExpire = now + (serverExpires - serverDate);
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.softTtl = softExpire;
        // Both TTLs get the same value.
        entry.ttl = softExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        return entry;
    }

    /** Parses an RFC 1123 date, giving 0 when it is absent or unreadable. */
    public static long parseDateAsEpoch(String dateStr) {
        if (dateStr == null) {
            return 0;
        }
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe. Locale.US keeps the English day and month names parseable on any device
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The charset named in the Content-Type header, or the given default. */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get(HEADER_CONTENT_TYPE);
        if (contentType != null) {
            // Index 0 is the media type, so the loop starts at 1. "text/html; charset=utf-8" gives
            // pair {"charset", "utf-8"} and returns "utf-8". The name matches case-insensitively,
            // and the value is returned as written. A parameter with no "=" or with several is
            // skipped.
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /** The charset named in the Content-Type header, or ISO-8859-1 as HTTP/1.1 says. */
    public static String parseCharset(Map<String, String> headers) {
        return parseCharset(headers, DEFAULT_CONTENT_CHARSET);
    }
}
