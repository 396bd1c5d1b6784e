/*
 * Sends one form-encoded HTTP exchange through HttpURLConnection and turns the reply into a
 * q.MbsResult. A caller sets url, params, headers, method and charset, then calls execute, which
 * checks connectivity, encodes the params, sends them as a POST body or GET query, and reads
 * status, body and headers.
 */
package com.symetor.sdk.core;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One form-encoded exchange with the server.
 */
public class HttpRequest {
	private static final int TIMEOUT_MS = 30000;

	/**
	 * Milliseconds added to the connect and read timeouts.
	 */
	public int timeoutOffset;
	private final boolean followRedirects;
	private final Application application;
	private final Map<String, String> headers = new HashMap<>();
	private Map<String, String> params = new HashMap<>();
	private String url;
	private String method = "POST";
	private String charset = "UTF-8";

	public HttpRequest(boolean followRedirects, Application application) {
		this.followRedirects = followRedirects;
		this.application = application;
	}

	public void addHeaders(Map<String, String> headers) {
		this.headers.putAll(headers);
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public q.MbsResult execute(ConnectionType type) throws IOException {
		if (!AppUtils.isNetworkConnected(application)) {
			throw new IOException("network not connected");
		}
		StringBuilder body = new StringBuilder();
		// A null value is sent as an empty one, so {a=1, b=null} encodes as a=1&b=, in the map's
		// iteration order.
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), charset)).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), charset));
		}
		// Any method other than POST, in any case, is sent as GET with the params in the query; no
		// "?" is added when there are none.
		boolean post = "POST".equalsIgnoreCase(method);
		URL target = new URL(post || body.length() == 0 ? url : url + "?" + body);
		HttpURLConnection conn = (HttpURLConnection) target.openConnection();
		try {
			conn.setInstanceFollowRedirects(followRedirects);
			// Both timeouts are 30000 ms plus timeoutOffset, e.g. an offset of 5000 gives 35000
			// ms.
			conn.setConnectTimeout(TIMEOUT_MS + timeoutOffset);
			conn.setReadTimeout(TIMEOUT_MS + timeoutOffset);
			conn.setRequestMethod(post ? "POST" : "GET");
			for (Map.Entry<String, String> e : headers.entrySet()) {
				// the body is read as it comes, so no compressed encoding is asked for
				if (!"Accept-Encoding".equalsIgnoreCase(e.getKey())) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes(charset));
				out.close();
			}
			int status = conn.getResponseCode();
			// Only status 200 counts as success; a 201 or 204 still carries its status and body
			// but isSuccess is false.
			q.MbsResult result = new q.MbsResult(status == HttpURLConnection.HTTP_OK);
			result.setStatusCode(status);
			// Status 400 and up reads the error stream, which may be null; a null stream becomes
			// an empty body.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			result.setStrContent(in == null ? "" : AppUtils.readText(in, charset));
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				// Null keys, such as the status line's, are dropped, and only the first value of
				// each header is kept.
				if (h.getKey() != null && !h.getValue().isEmpty()) {
					result.getExtraInfo().put(h.getKey(), h.getValue().get(0));
				}
			}
			return result;
		} finally {
			// Runs whether reading succeeded or threw, so the connection is released either way.
			conn.disconnect();
		}
	}
}
