/*
 * Base for JSON requests on the bundled Volley classes. The constructors turn a params object or a
 * string map into a JSON body, and for GET the same JSON is also turned into a query string on the
 * URL. Each request gets a fixed retry policy and a tag, and the same tag is set on the listener.
 * Headers are rebuilt on every getHeaders call from fixed values, the user agent and the static
 * session ID, which setX_Session_ID changes for all requests that follow.
 */
package com.talnedor.lysmk.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talnedor.lysmk.net.volley.AuthFailureError;
import com.talnedor.lysmk.net.volley.DefaultRetryPolicy;
import com.talnedor.lysmk.net.volley.toolbox.JsonRequest;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.manager.OpenEnvManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public abstract class BaseRequest<T> extends JsonRequest<T> {
	
	private Map<String,String> mHeader = new HashMap<String,String>();
	
	/**
	 * Shared by all requests; it is sent as the X-Session-ID header only when it is non-empty.
	 */
	private static String X_Session_ID;

	public BaseRequest(int method, String url, String requestBody, RequestTag tag, RequestListener<T> listener) {
		// The URL is rewritten by a static helper before super runs, because the body must be
		// known to build a GET query string.
		super(method, convertUrl(url, requestBody, method), requestBody, listener);
		// Uses the NORMAL timeout with zero retries and a backoff multiplier of 1, so each request
		// is attempted once.
		this.setRetryPolicy(new DefaultRetryPolicy(Timeout.NORMAL.getValue(), 0, 1f)); // 重试
		this.setTag(tag);
		// Gives the listener the same tag as the request, so responses can be matched to their
		// request.
		listener.setTag(tag);
	}

	private static String convertUrl(String url, String jsonStr,int method) {
		// A null or empty body leaves the URL unchanged for every method.
		if (TextUtils.isEmpty(jsonStr)) {
			return url;
		}
		// Parses the JSON body into a raw HashMap, and its values are stringified later by
		// encodeValue.
		return convertUrl(url, JSON.parseObject(jsonStr, HashMap.class),method);
	}

	private static String convertUrl(String rawUrl, HashMap<String, String> map,int method) {
		// 仅GET请求拼接参数
		if (method != 0) {
			return rawUrl;
		}
		// For {a:"1", b:"x y"} this builds url?a=1&b=x+y&, and the trailing & is cut below; the
		// order of keys follows HashMap iteration.
		StringBuilder sb = new StringBuilder(rawUrl);
		sb.append("?");
		if (map != null) {
			Set<Entry<String, String>> entries = map.entrySet();
			for (Iterator<Entry<String, String>> iterator = entries.iterator(); iterator.hasNext();) {
				Entry<String, String> entry = iterator.next();
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(encodeValue(entry.getValue()));
				sb.append("&");
			}
		}
		// With a null or empty map no & is appended, so the bare URL is returned instead of one
		// ending in ?.
		int index = sb.lastIndexOf("&");
		if (index < 0) {
			return rawUrl;
		}
		return sb.toString().substring(0, index);
	}

	/**
	 * URLEncoder uses form encoding, so a space becomes +; if UTF-8 were unsupported, the catch
	 * returns the raw text.
	 */
	private static String encodeValue(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	public BaseRequest(int method, String url, HashMap<String, String> map, RequestTag tag, RequestListener<T> listener) {
		// The map first becomes a JSON string, and a GET request then turns that string back into
		// a query string.
		this(method, url, convertParams(map), tag, listener);
	}
	
	public BaseRequest(RequestParams params, RequestTag tag, RequestListener<T> listener) {
		// Serializes the whole params object with fastjson as the body; the URL and method come
		// from the same object.
		this(params.getMethod(), params.getUrl(), JSON.toJSONString(params), tag, listener);
	}

	/**
	 * A null map gives an empty string, which later leaves the URL untouched. An entry whose put
	 * throws JSONException is logged and left out.
	 */
	private static String convertParams(HashMap<String, String> map) {
		String jsonStr = "";
		if (map != null) {
			Set<Entry<String, String>> entries = map.entrySet();
			Iterator<Entry<String, String>> iterator = entries.iterator();
			JSONObject json = new JSONObject();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				try {
					json.put(entry.getKey(), entry.getValue());
				} catch (JSONException e) {
					Logger.logStackTrace(e);
				}
			}
			jsonStr = json.toString();
		}
		return jsonStr;
	}
	
	public static String getX_Session_ID() {
		return X_Session_ID;
	}

	public static void setX_Session_ID(String x_Session_ID) {
		X_Session_ID = x_Session_ID;
	}
	
	/**
	 * Returns a new map on each call, reading the static session ID at that moment.
	 */
	public Map<String,String> createDefaultHeader(){
		Map<String,String> header = new HashMap<String,String>();
		header.put("Content-Type","application/json");
		header.put("User-Agent", OpenEnvManager.getUserAgent());
		header.put("Accept", "*/*");
		if (!TextUtils.isEmpty(X_Session_ID)) {
			header.put("X-Session-ID", X_Session_ID);
		}
		return header;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Replaces the stored map with fresh defaults on every call.
		mHeader = createDefaultHeader();
		return mHeader;
	}
	
	public void setHeaders(Map<String, String> headers) {
		this.mHeader = headers;
	}
}
