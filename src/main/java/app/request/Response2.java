/*
 * Holds the outcome of a request: either a result with its cache entry, or an error with both of
 * those null. The two static factories are the only way to build one.
 */
package app.request;

public class Response2<T> {
    public interface ErrorListener {
        void onErrorResponse(VolleyError2 error);
    }

    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    public final T result;

    public final VolleyError2 error;

    /**
     * Mutable, unlike the other fields.
     */
    public boolean flagged = false;

    public final Cache2.Entry cacheEntry;

    private Response2(T result, Cache2.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response2(VolleyError2 error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public static <T> Response2<T> success(T result, Cache2.Entry cacheEntry) {
        return new Response2<T>(result, cacheEntry);
    }

    public static <T> Response2<T> failure(VolleyError2 error) {
        return new Response2<T>(error);
    }

    /**
     * Checks only the error, so success(null, null) still counts as a success.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
