// Stand-in for the small HTTP client library that the e-sign SDK calls (not served).
package network.http.client;

import android.os.Handler;
import android.os.Looper;

import network.http.client.exception.RequestException;
import network.http.client.request.HttpMethod;
import network.http.client.request.RequestParams;
import network.http.client.response.ResponseData;
import network.http.client.response.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the small HTTP client library the e-sign SDK uses. It sends a request or downloads
 * a file over HttpURLConnection on a worker thread and calls the callback on the main thread.
 * Replies to GET requests are kept for the cache expiry.
 */
public class HttpClient {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "http-client");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object[]> getCache = new HashMap<String, Object[]>();
    private final int timeoutMs;
    private long cacheExpiry;
    private String charset = "UTF-8";

    public HttpClient(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setCacheExpiry(long cacheExpiry) {
        this.cacheExpiry = cacheExpiry;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void send(final HttpMethod method, final String url, final RequestParams params,
                     final ResponseCallback<String> callback) {
        mainHandler.post(callback::onDownloadStart);
        EXECUTOR.execute(() -> {
            try {
                String body = method == HttpMethod.GET ? cached(url) : null;
                if (body == null) {
                    HttpURLConnection connection = open(method, url, params);
                    try {
                        body = new String(readAll(connection.getInputStream()), charset);
                    } finally {
                        connection.disconnect();
                    }
                    if (method == HttpMethod.GET) {
                        synchronized (getCache) {
                            getCache.put(url, new Object[]{System.currentTimeMillis(), body});
                        }
                    }
                }
                ResponseData<String> data = new ResponseData<String>(body);
                mainHandler.post(() -> callback.onDownloadComplete(data));
            } catch (Exception e) {
                fail(callback, e);
            }
        });
    }

    public void download(final String url, final String target, final ResponseCallback<File> callback) {
        mainHandler.post(callback::onDownloadStart);
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = open(HttpMethod.GET, url, null);
                File file = new File(target);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                long total = connection.getContentLengthLong();
                long current = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        current += count;
                        final long loaded = current;
                        mainHandler.post(() -> callback.onProgress(total, loaded, false));
                    }
                } finally {
                    connection.disconnect();
                }
                final long loaded = current;
                ResponseData<File> data = new ResponseData<File>(file);
                mainHandler.post(() -> {
                    callback.onProgress(total, loaded, true);
                    callback.onDownloadComplete(data);
                });
            } catch (Exception e) {
                fail(callback, e);
            }
        });
    }

    private String cached(String url) {
        synchronized (getCache) {
            Object[] entry = getCache.get(url);
            if (entry != null && System.currentTimeMillis() - (Long) entry[0] < cacheExpiry) {
                return (String) entry[1];
            }
            return null;
        }
    }

    private <T> void fail(ResponseCallback<T> callback, Exception e) {
        RequestException error = new RequestException(e.toString(), e);
        mainHandler.post(() -> callback.onDownloadError(error, e.toString()));
    }

    private HttpURLConnection open(HttpMethod method, String url, RequestParams params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setRequestMethod(method.name());
        if (params != null) {
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (params.getBodyEntity() != null && method == HttpMethod.POST) {
                connection.setDoOutput(true);
                if (connection.getRequestProperty("Content-Type") == null
                        && params.getBodyEntity().getContentType() != null) {
                    connection.setRequestProperty("Content-Type", params.getBodyEntity().getContentType().getValue());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    params.getBodyEntity().writeTo(out);
                }
            }
        }
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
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
