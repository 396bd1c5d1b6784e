/*
 * Stand-in for the liveness SDK's HTTP helper (not served by any registry): sends a JSON body with
 * HttpURLConnection and parses the JSON reply.
 */
package com.cytalin.face.livenessdetectorsdk.utilities.http;

import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * query, when not empty, is appended to the URL. The access id goes in the "x-access-id" header.
     */
    public static JSONObject request(URL url, String method, AccessInfo accessInfo, String query,
            JSONObject body, int connectTimeout, int readTimeout)
            throws JSONException, TimeoutException, IOException {
        if (query != null && query.length() > 0) {
            url = new URL(url.toString() + (url.getQuery() == null ? "?" : "&") + query);
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            if (accessInfo != null && accessInfo.getAccessId() != null) {
                conn.setRequestProperty("x-access-id", accessInfo.getAccessId());
            }
            if (body != null && !"GET".equals(method)) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            return new JSONObject(buf.toString("UTF-8"));
        } catch (SocketTimeoutException e) {
            throw new TimeoutException(e.getMessage());
        } finally {
            conn.disconnect();
        }
    }
}
