package com.talnedor.lysmk.net.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Raw reply of the server: status code, body bytes and headers.
 */
public class NetworkResponse {

    public final int statusCode;

    public final byte[] data;

    /** Header names as the server sent them. */
    public final Map<String, String> headers;

    public final long networkTimeMs;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.networkTimeMs = networkTimeMs;
    }
}
