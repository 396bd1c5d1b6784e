// Stand-in for the small HTTP client library that the e-sign SDK calls (not served).
package network.http.client.response;

/**
 * Stand-in for the small HTTP client library's reply: its result, i.e. the body text of a sent
 * request or the file of a download.
 */
public class ResponseData<T> {

    public final T data;

    public ResponseData(T data) {
        this.data = data;
    }
}
