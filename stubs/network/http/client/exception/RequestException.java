// Stand-in for the small HTTP client library that the e-sign SDK calls (not served).
package network.http.client.exception;

/**
 * Stand-in for the small HTTP client library's request failure (the e-sign SDK downloads its
 * agreement PDF with it): the cause of a failed request.
 */
@SuppressWarnings("serial")
public class RequestException extends Exception {

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
