/*
 * A NetworkError subtype, so handlers that catch NetworkError also catch it.
 */
package com.talnedor.lysmk.net.volley;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
