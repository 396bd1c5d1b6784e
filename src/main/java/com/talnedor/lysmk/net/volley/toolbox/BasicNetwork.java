/*
 * Turns a Request into a NetworkResponse over HttpURLConnection. performRequest loops:
 * openConnection sets the timeouts, headers, method and body, then the status, headers and body
 * are read. A 2xx reply is returned. A timeout or a 401/403 asks the retry policy for another
 * pass, and any other failure is thrown as a VolleyError. Each pass opens and disconnects its own
 * connection.
 */
package com.talnedor.lysmk.net.volley.toolbox;

import android.os.SystemClock;

import com.talnedor.lysmk.net.volley.AuthFailureError;
import com.talnedor.lysmk.net.volley.Network;
import com.talnedor.lysmk.net.volley.NetworkResponse;
import com.talnedor.lysmk.net.volley.NoConnectionError;
import com.talnedor.lysmk.net.volley.RedirectError;
import com.talnedor.lysmk.net.volley.Request;
import com.talnedor.lysmk.net.volley.RetryPolicy;
import com.talnedor.lysmk.net.volley.ServerError;
import com.talnedor.lysmk.net.volley.TimeoutError;
import com.talnedor.lysmk.net.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Performs a request over HttpURLConnection, retrying by the request's retry policy. A status
 * outside 2xx becomes the matching error, carrying the reply.
 */
public class BasicNetwork implements Network {

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        long requestStart = SystemClock.elapsedRealtime();
        while (true) {
            HttpURLConnection connection = null;
            // statusCode stays 0 until a status is read, which later tells a failed connection
            // apart from an error status.
            int statusCode = 0;
            byte[] data = null;
            // Header names are matched without regard to case, as HTTP wants.
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            try {
                connection = openConnection(request);
                statusCode = connection.getResponseCode();
                // getResponseCode returns -1 when the reply is not valid HTTP. The resulting
                // IOException reaches the catch with statusCode -1, not 0, so it ends as a
                // ServerError rather than a NoConnectionError.
                if (statusCode == -1) {
                    throw new IOException("Could not retrieve response code");
                }
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    // Only the first value of a repeated header is kept. The null key, which holds
                    // the status line, is skipped.
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                // The body is read before the status check so that error replies carry their body
                // too.
                data = readBody(connection, statusCode);
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException("Unexpected response code " + statusCode);
                }
                return new NetworkResponse(statusCode, data, headers,
                        SystemClock.elapsedRealtime() - requestStart);
            } catch (SocketTimeoutException e) {
                // retry returns normally while retries remain, and the loop then sends again with
                // the grown timeout.
                attemptRetryOnException(request, new TimeoutError());
            } catch (MalformedURLException e) {
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                // A status of 0 means the connection itself failed before any reply, for example
                // an unreachable host.
                if (statusCode == 0) {
                    throw new NoConnectionError(e);
                }
                NetworkResponse networkResponse = new NetworkResponse(statusCode, data, headers,
                        SystemClock.elapsedRealtime() - requestStart);
                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
                        || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    // Auth failures are retried like timeouts. Once the policy gives up, the
                    // AuthFailureError carrying the reply is thrown.
                    attemptRetryOnException(request, new AuthFailureError(networkResponse));
                } else if (statusCode >= 300 && statusCode <= 399) {
                    // A 3xx becomes a RedirectError. Any other code, for example 404 or 500,
                    // becomes a ServerError.
                    throw new RedirectError(networkResponse);
                } else {
                    throw new ServerError(networkResponse);
                }
            } finally {
                // Each pass disconnects here, so a retry opens a fresh connection.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    private static void attemptRetryOnException(Request<?> request, VolleyError exception)
            throws VolleyError {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        // The policy throws the passed error once it has run out of retries, which ends
        // performRequest.
        retryPolicy.retry(exception);
    }

    private static HttpURLConnection openConnection(Request<?> request) throws IOException, AuthFailureError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        boolean success = false;
        try {
            // The timeout is read on each pass, so after a retry it reflects the backoff, for
            // example 2500 ms and then 5000 ms with the defaults.
            int timeoutMs = request.getTimeoutMs();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // Headers are set before the method and body, because the connection takes no new
            // request properties once its output stream is open.
            Map<String, String> headers = request.getHeaders();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            switch (request.getMethod()) {
                case Request.Method.GET:
                    connection.setRequestMethod("GET");
                    break;
                case Request.Method.POST:
                    connection.setRequestMethod("POST");
                    writeBody(connection, request);
                    break;
                case Request.Method.PUT:
                    connection.setRequestMethod("PUT");
                    writeBody(connection, request);
                    break;
                case Request.Method.DELETE:
                    connection.setRequestMethod("DELETE");
                    break;
                default:
                    // Any other method code fails here, and the finally block then disconnects the
                    // connection.
                    throw new IllegalStateException("Unknown method type.");
            }
            success = true;
            return connection;
        } finally {
            // On any exception the connection is closed here, since the caller never receives it.
            if (!success) {
                connection.disconnect();
            }
        }
    }

    private static void writeBody(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        byte[] body = request.getBody();
        // A POST or PUT with no body is sent without opening an output stream.
        if (body == null) {
            return;
        }
        connection.setDoOutput(true);
        // A Content-Type already set through getHeaders takes precedence over getBodyContentType.
        if (connection.getRequestProperty("Content-Type") == null) {
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
        }
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static byte[] readBody(HttpURLConnection connection, int statusCode) throws IOException {
        // HttpURLConnection throws on getInputStream for status 400 and above, so error bodies
        // come from getErrorStream. That stream may be null, in which case an empty body is
        // returned.
        InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
