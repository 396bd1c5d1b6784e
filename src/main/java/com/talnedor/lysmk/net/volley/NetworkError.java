/*
 * VolleyError subtype; each constructor forwards its response or cause to VolleyError.
 */
package com.talnedor.lysmk.net.volley;

public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
