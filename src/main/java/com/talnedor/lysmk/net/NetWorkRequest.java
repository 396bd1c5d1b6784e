/*
 * Sends a Volley-style request and turns its reply into a BaseResponse subclass with fastjson,
 * giving callers a typed result or a VolleyError. A response header can replace the shared session
 * id, and the `x-encrypt-response-flag` header decides whether the body is decrypted with a key
 * derived from that session id before parsing. Parsed items get the HTTP status, a status text and
 * the raw JSON. deliverResponse then sends any item whose respCode is not "200" down the error
 * path. deliverError reports failed HTTP replies through Logger.reportCrash.
 */
package com.talnedor.lysmk.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.net.volley.NetworkResponse;
import com.talnedor.lysmk.net.volley.ParseError;
import com.talnedor.lysmk.net.volley.Response;
import com.talnedor.lysmk.net.volley.VolleyError;
import com.talnedor.lysmk.net.volley.toolbox.HttpHeaderParser;
import com.talnedor.lysmk.util.JsonUtils2;
import com.talnedor.lysmk.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class NetWorkRequest<T extends BaseResponse> extends BaseRequest<T> {

    /**
     * Target type for fastjson; when null, parseNetworkResponse returns a ParseError instead of an
     * item.
     */
    private Class<T> clazz;
    private RequestListener<T> listener;

    public NetWorkRequest(int method, Class<T> clazz, String url, HashMap<String, String> params
            , RequestTag tag, RequestListener<T> lisenter) {
        super(method, url, params, tag, lisenter);
        this.clazz = clazz;
        this.listener = lisenter;

    }


    public NetWorkRequest(int method, Class<T> clazz, String url, String requestBody
            , RequestTag tag, RequestListener<T> lisenter) {

        super(method, url, requestBody, tag, lisenter);
        this.clazz = clazz;
        this.listener = lisenter;
    }


    public NetWorkRequest(Class<T> clazz, String url, HashMap<String, String> params, RequestTag tag
            , RequestListener<T> lisenter) {
        // Method 1 is the same value RequestLauncher.doPost sets.
        this(1, clazz, url, params, tag, lisenter);
    }


    public NetWorkRequest(int method, Class<T> clazz, String url, RequestTag tag, RequestListener<T> lisenter) {
        this(method, clazz, url, "", tag, lisenter);
    }

    public NetWorkRequest(Class<T> clazz, String url, RequestTag tag, RequestListener<T> lisenter) {
        // With a null fourth argument the only five-argument match is the HashMap constructor, so
        // this becomes method 1 with null params.
        this(clazz, url, null, tag, lisenter);
    }

    public NetWorkRequest(RequestParams params, RequestTag tag, final RequestListener<T> lisenter) {
        super(params, tag, lisenter);
        Logger.debug("网络请求地址：" + params.getUrl());
        Logger.debug("网络请求报文：" + JsonUtils2.toJsonString(params));
        Class tmp;
        try {
            listener = lisenter;
            tmp = params.getConvertClass();
        } catch (Exception e) {
            Logger.logStackTrace(e);
            // If getConvertClass throws, responses are parsed as plain BaseResponse.
            tmp = BaseResponse.class;
        }

        clazz = tmp;
    }

    @Override
    public void deliverError(VolleyError error) {
        // The listener is notified first; the crash report is only sent when the error carries an
        // HTTP response, and the body stays null if encoding it fails.
        super.deliverError(error);
        String url = getUrl();
        if (error.getNetworkResponse() != null) {
            String body = null;
            try {
                body = new String(getBody(), "utf-8");
            } catch (Exception e) {
                Logger.logStackTrace(e);
            }

            String errorCode = error.getNetworkResponse().statusCode + "";
            Logger.reportCrash(url, body, errorCode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {

            // The session id is refreshed before decrypting, so the key derived below comes from
            // the id sent with this same response.
            if (!TextUtils.isEmpty(response.headers.get("X-Session-ID"))) {
                /**如果请求回应的头文件中有X-Session-ID,则更新新的X-Session-ID*/
                BaseRequest.setX_Session_ID(response.headers.get("X-Session-ID"));
            }

            /*************
             *             返回正常解密
             * ***********/
            String parsed = null;
            T item = null;
            // A missing or empty header counts as "0"; only the exact value "1" triggers
            // decryption.
            String encryptFlag = !TextUtils.isEmpty(response.headers.get("x-encrypt-response-flag")) ?
                    response.headers.get("x-encrypt-response-flag") : "0";
            if (encryptFlag.equals("1")) {
                byte[] desKey = CryptoUtils.deriveDesKey(BaseRequest.getX_Session_ID());
                parsed = CryptoUtils.desDecrypt(response.data, desKey, HttpHeaderParser.parseCharset(response.headers));
            } else {
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            }
            Logger.debug("网络请求返回响应码：" + response.statusCode);
            Logger.debug("网络请求返回报文：" + parsed);
            if (clazz != null) {
                item = JSON.parseObject(parsed, clazz);
                if (item instanceof BaseResponse) {
                    ((BaseResponse) item).statusCode = String.valueOf(response.statusCode);
                    ((BaseResponse) item).statusInfo = response.statusCode == 200 ? "请求成功" : "请求失败";
                    // A respCode of "500" in the body is reported with the request body and the
                    // decoded reply, even when the HTTP status was 200.
                    if (TextUtils.equals(((BaseResponse) item).respCode, "500")) {
                        Logger.reportCrash(getUrl(), new String(getBody(), "utf-8"), parsed);
                    }
                    ((BaseResponse) item).json = parsed;
                }
                // The item is returned as a success regardless of respCode; that check happens
                // later in deliverResponse.
                return Response.success(item, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response.error(new ParseError("数据模型不匹配，解析失败"));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.logStackTrace(e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {

        // Any respCode other than "200", null included, becomes a VolleyError carrying that code,
        // errMsg and the item itself.
        if (!TextUtils.equals("200", response.respCode)) {
            deliverError(new VolleyError(response.respCode, response.errMsg, response));
        } else {
            super.deliverResponse(response);
        }
    }
}
