/*
 * Sends params as a JSON POST and turns every outcome into a callback. request checks
 * connectivity, buildBody merges the common fields, and the asynchronous call ends in deliverError
 * for network trouble or deliver for any HTTP reply; deliver routes by status, and content()
 * converts content to the callback's type argument. A failure no callback claims is toasted from
 * its message.
 */
package com.pelnetro.citizencloud.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.citizencloud.params.BaseParams;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.KeyboardUtils;
import com.pelnetro.citizencloud.utils.params.ParamsHelper;
import com.pelnetro.citizencloud.xiamenregister.R;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以 JSON 提交到市民云服务端，回调在主线程执行。params 可为参数对象、JSON 字符串或 JsonElement；
 * 公共的接入参数（authParams、clientParams、appId、siteId、siteAreaCode）未给出时补上。
 */
public class ApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    public static <T> void request(Context context, String url, Object params, ApiCallback<T> callback) {
        request(context, url, params, callback, null);
    }

    public static <T> void request(final Context context, String url, Object params,
                                   final ApiCallback<T> callback, String tag) {
        // Every outcome, including the offline one, is posted to the main looper, so callbacks
        // never run synchronously inside request.
        final Handler main = new Handler(Looper.getMainLooper());
        // Checked before the body is built, so offline calls make no request and onError gets the
        // network_error text.
        if (!KeyboardUtils.isNetworkConnected(context)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliverError(context, callback, context.getString(R.string.network_error));
                }
            });
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .post(RequestBody.create(JSON, buildBody(context, params).toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverError(context, callback, context.getString(R.string.network_error));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int httpCode = response.code();
                // Read on OkHttp's worker thread because string() blocks and the body can be
                // consumed once; a missing body becomes an empty string that deliver treats as a
                // failure.
                final String body = response.body() == null ? "" : response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(context, callback, httpCode, body);
                    }
                });
            }
        });
    }

    /**
     * 同 request
     */
    public static <T> void post(Context context, String url, Object params, ApiCallback<T> callback, String tag) {
        request(context, url, params, callback, tag);
    }

    /**
     * Caller fields win: a common field is added only when the body lacks the key or holds JSON
     * null, so a params object that set siteId keeps it while its null authParams, omitted by
     * Gson, gets filled.
     */
    private static JsonObject buildBody(Context context, Object params) {
        JsonObject body;
        if (params instanceof String) {
            body = GsonUtils.parseObject((String) params);
        } else if (params instanceof JsonElement) {
            body = ((JsonElement) params).getAsJsonObject();
        } else if (params instanceof BaseParams) {
            body = GsonUtils.toJsonTree(params).getAsJsonObject();
        } else {
            // A null params gives an empty object that ends up holding only the common fields.
            body = params == null ? new JsonObject() : GsonUtils.toJsonTree(params).getAsJsonObject();
        }
        BaseParams common = new BaseParams();
        ParamsHelper.getInstance(context).fillParams(common);
        for (Map.Entry<String, JsonElement> e : GsonUtils.toJsonTree(common).getAsJsonObject().entrySet()) {
            if (!body.has(e.getKey()) || body.get(e.getKey()).isJsonNull()) {
                body.add(e.getKey(), e.getValue());
            }
        }
        return body;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Context context, ApiCallback<T> callback, int httpCode, String body) {
        JsonObject root;
        try {
            root = GsonUtils.parseObject(body);
        } catch (RuntimeException e) {
            root = null;
        }
        // A non-200 code, an unparsable body or one without status goes to onFailure, skipping
        // onFail and onSysFail; a 500 with a JSON message toasts that message unless onFailure
        // returns true.
        if (httpCode != 200 || root == null || !root.has("status")) {
            JsonObject failure = root != null ? root : new JsonObject();
            if (!failure.has("message")) {
                failure.addProperty("message", context.getString(R.string.network_error));
            }
            if (callback == null || !callback.onFailure(failure)) {
                toast(context, failure);
            }
            return;
        }
        if (!root.has("message")) {
            // An explicit JSON null lets callbacks always find message; toast skips it, so nothing
            // shows.
            root.add("message", com.google.gson.JsonNull.INSTANCE);
        }
        // getAsInt accepts a number or numeric string; any status other than 1 or 2 is routed to
        // onFail.
        int status = root.get("status").getAsInt();
        if (status == 1) {
            if (callback != null) {
                callback.onSuccess((T) content(callback, root.get("content")), root);
            }
            return;
        }
        boolean handled = callback != null && (status == 2 ? callback.onSysFail(root) : callback.onFail(root));
        if (!handled) {
            toast(context, root);
        }
    }

    private static Object content(ApiCallback<?> callback, JsonElement content) {
        if (content == null || content.isJsonNull()) {
            return null;
        }
        // The type argument comes from the callback's direct superclass, so new
        // ApiCallback<JsonObject>() {} resolves to JsonObject while a subclass without a concrete
        // argument falls back to Object handling.
        Type type = Object.class;
        Type superType = callback.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            type = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        if (type == JsonObject.class) {
            return content.getAsJsonObject();
        }
        if (type == JsonPrimitive.class) {
            return content.getAsJsonPrimitive();
        }
        // Otherwise a string content becomes a Java String and anything else stays a JsonElement,
        // e.g. "abc" gives abc while 5 stays a JsonPrimitive.
        if (content.isJsonPrimitive() && content.getAsJsonPrimitive().isString()) {
            return content.getAsString();
        }
        return content;
    }

    private static void deliverError(Context context, ApiCallback<?> callback, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        if (callback == null || !callback.onError(error)) {
            toast(context, error);
        }
    }

    private static void toast(Context context, JsonObject root) {
        JsonElement message = root.get("message");
        // A missing, null or empty message produces no toast, so such failures are silent.
        if (message != null && !message.isJsonNull() && !TextUtils.isEmpty(message.getAsString())) {
            Toast.makeText(context, message.getAsString(), Toast.LENGTH_SHORT).show();
        }
    }
}
