package com.talnedor.lysmk.net.volley;

/**
 * retry returns nothing, so it can refuse another attempt only by throwing.
 */
public interface RetryPolicy {
    /** Returns the current timeout. */
    public int getCurrentTimeout();

    /** Returns the current retry count. */
    public int getCurrentRetryCount();

    /** Prepares for the next retry. */
    public void retry(VolleyError error) throws VolleyError;
}
