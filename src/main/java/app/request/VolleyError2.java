/*
 * Request failure exception that can carry the network response that caused it and the time the
 * network call took.
 */
package app.request;

public class VolleyError2 extends Exception {

    public final NetworkResponse2 networkResponse;
    private long networkTimeMs;

    /**
     * Every constructor except the one taking a response leaves networkResponse null.
     */
    public VolleyError2() {
        networkResponse = null;
    }

    public VolleyError2(NetworkResponse2 response) {
        networkResponse = response;
    }

    public VolleyError2(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError2(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError2(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    /* package */ void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    /**
     * Stays 0 unless package code has called setNetworkTimeMs.
     */
    public long getNetworkTimeMs() {
        return networkTimeMs;
    }
}
