package app.request;

/**
 * Declared to throw the error type, so an implementation can refuse another attempt.
 */
public interface RetryPolicy {
    /**
     * Prepares for the next retry.
     * @param error The error of the last attempt.
     */
    void retry(VolleyError2 error) throws VolleyError2;

    int getCurrentRetryCount();

    int getCurrentTimeout();
}
