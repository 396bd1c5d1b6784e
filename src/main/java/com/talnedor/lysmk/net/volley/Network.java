/*
 * Runs one Request and returns its NetworkResponse, or throws VolleyError.
 */
package com.talnedor.lysmk.net.volley;

public interface Network {
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
