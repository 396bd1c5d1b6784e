/*
 * VolleyError subtype built empty, from a response, or from a cause.
 */
package com.talnedor.lysmk.net.volley;

public class RedirectError extends VolleyError {
    public RedirectError() {
    }

    public RedirectError(NetworkResponse response) {
        super(response);
    }

    public RedirectError(Throwable cause) {
        super(cause);
    }
}
