/*
 * Sends signed JSON POSTs to the platform and plain GETs, over one shared OkHttp client with
 * 30-second connect and read timeouts. doPostRequest serializes the sorted params once, signs that
 * exact text, wraps it in the envelope and enqueues the call; on OkHttp's thread the reply is
 * parsed into XBaseResponse and param is mapped to the callback's type. Every outcome, success or
 * error, is posted to a main-thread handler, so callbacks may touch views, and each path posts at
 * most one of onError or onResponse.
 */
package com.taltalio.medicare.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltalio.medicare.bean.XBaseResponse;
import com.taltalio.medicare.constant.UrlConstant;
import com.taltalio.medicare.utils.MD5Utils;
import com.taltalio.medicare.utils.PayLogs;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 医保平台接口：POST {BASE_URL}/oneweb/oneapi/{服务名}，报文为appId、service、timestamp、param与签名
 */
public class NetRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Main-looper handler; every callback goes through it, so callbacks run in posting order on
     * the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    /**
     * A null params is sent as an empty object. A TreeMap keeps keys sorted, so Gson writes them
     * in a stable order and the signed text is reproducible.
     */
    public static <T> void doPostRequest(String service, TreeMap params, final GenericsCallback<T> callback) {
        String param = gson.toJson(params == null ? new TreeMap() : params);
        JsonObject body = new JsonObject();
        body.addProperty("appId", UrlConstant.APP_ID);
        body.addProperty("service", service);
        // Local time as 14 digits, yyyyMMddHHmmss; the timestamp is not part of the signed text.
        body.addProperty("timestamp", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        // param is re-parsed from the same string so the body carries exactly the JSON that was
        // signed, as an object rather than a quoted string.
        body.add("param", gson.fromJson(param, JsonElement.class));
        // Sign is the MD5 of the param JSON followed directly by the secret; a change to how param
        // is serialized changes the sign with it.
        body.addProperty("sign", MD5Utils.getMD5String(param + UrlConstant.APP_SECRET));
        PayLogs.d("请求" + service + ":" + param);
        final Request request;
        try {
            // The service name is appended to UrlConstant.getUrl() with no separator added; a
            // malformed result makes OkHttp throw IllegalArgumentException, reported as an address
            // error.
            request = new Request.Builder().url(UrlConstant.getUrl() + service)
                    .post(RequestBody.create(JSON, body.toString())).build();
        } catch (IllegalArgumentException e) {
            postError(callback, "网络地址错误");
            return;
        }
        // enqueue runs the call on OkHttp's worker threads, which is why every callback below goes
        // through the handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, "网络异常，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the body, so the text is read once and kept for both logging
                // and parsing.
                String text = response.body() == null ? "" : response.body().string();
                PayLogs.d("应答:" + text);
                // A non-2xx status is treated like a network failure, even if the body holds a
                // platform message.
                if (!response.isSuccessful()) {
                    postError(callback, "网络异常，请稍后再试");
                    return;
                }
                final XBaseResponse base;
                final T data;
                try {
                    // The envelope and param are parsed before respCode is checked, so a reply
                    // with an error code but an unparseable param reports a parse failure rather
                    // than respMsg.
                    base = gson.fromJson(text, XBaseResponse.class);
                    // Gson returns null for an empty body, which would otherwise fail on
                    // base.param.
                    if (base == null) {
                        postError(callback, "数据解析失败");
                        return;
                    }
                    data = parse(base.param, callback);
                } catch (Exception e) {
                    postError(callback, "数据解析失败");
                    return;
                }
                // Only the exact success code passes; the constant comes first so a null respCode
                // counts as failure.
                if (!UrlConstant.CODE_SUCCESS.equals(base.respCode)) {
                    postError(callback, base.respMsg == null ? "请求失败" : base.respMsg);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // data is null when param is absent or JSON null, so onResponse
                        // implementations must accept null.
                        callback.onResponse(base.respCode, base.respMsg, data);
                    }
                });
            }
        });
    }

    /**
     * GET请求，应答原文交给回调
     */
    public static void doGetRequest(String url, final GenericsCallback<String> callback) {
        // Unlike doPostRequest there is no envelope, signature or logging, and any 2xx body, even
        // an empty one, is delivered as is.
        final Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            postError(callback, "网络地址错误");
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, "网络异常，请稍后再试");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    postError(callback, "网络异常，请稍后再试");
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The HTTP code goes out as text, so 200 becomes "200", and the reason
                        // phrase fills the msg slot.
                        callback.onResponse(String.valueOf(response.code()), response.message(), text);
                    }
                });
            }
        });
    }

    /**
     * For a String callback a primitive param comes back unquoted while objects and arrays come
     * back as raw JSON text; any other type is mapped by Gson, and a mismatch throws, which the
     * caller reports as a parse failure.
     */
    @SuppressWarnings("unchecked")
    private static <T> T parse(JsonElement param, GenericsCallback<T> callback) {
        if (param == null || param.isJsonNull()) {
            return null;
        }
        if (callback.getType() == String.class) {
            return (T) (param.isJsonPrimitive() ? param.getAsString() : param.toString());
        }
        return gson.fromJson(param, callback.getType());
    }

    /**
     * Posting makes errors asynchronous too: even an address error raised on the caller's thread
     * before enqueue reaches onError later, on the main thread.
     */
    private static void postError(final GenericsCallback<?> callback, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);
            }
        });
    }
}
