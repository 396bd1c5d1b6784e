// Stand-in for the small HTTP client library that the e-sign SDK calls (not served).
package network.http.client.request;

/**
 * Stand-in for the small HTTP client library's request methods.
 */
public enum HttpMethod {
    GET,
    POST
}
