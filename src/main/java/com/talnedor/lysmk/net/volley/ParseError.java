/*
 * VolleyError subtype with four constructors, forwarding nothing, a response, a message or a cause
 * to VolleyError.
 */
package com.talnedor.lysmk.net.volley;

public class ParseError extends VolleyError {
    public ParseError() {
    }

    public ParseError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ParseError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public ParseError(Throwable reason) {
        super(reason);
    }
}
