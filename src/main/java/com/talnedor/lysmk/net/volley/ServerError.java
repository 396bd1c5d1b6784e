/*
 * VolleyError subtype; the no-argument form leaves networkResponse null.
 */
package com.talnedor.lysmk.net.volley;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }
    
    public ServerError() {
        
    }
}
