// Stand-in for the small HTTP client library that the e-sign SDK calls (not served).
package network.http.client.response.callback;

import network.http.client.exception.RequestException;
import network.http.client.response.ResponseData;

/**
 * Stand-in for the small HTTP client library's callback, called on the main thread:
 * onDownloadStart, then onProgress as a download's bytes arrive, then onDownloadComplete with the
 * result or onDownloadError.
 */
public abstract class ResponseCallback<T> {

    public void onDownloadStart() {
    }

    public void onProgress(long total, long current, boolean done) {
    }

    public abstract void onDownloadComplete(ResponseData<T> responseData);

    public abstract void onDownloadError(RequestException e, String errorMsg);
}
