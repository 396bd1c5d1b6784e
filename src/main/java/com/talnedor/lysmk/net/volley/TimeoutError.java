/*
 * VolleyError subtype with only an empty constructor, so it carries no response or cause.
 */
package com.talnedor.lysmk.net.volley;

public class TimeoutError extends VolleyError {
    public TimeoutError() {
        super();
    }
}
