/*
 * Posts files as a single multipart form to a URL with OkHttp, adding the app's auth, client and
 * site parameters, and reports the result through UploadCallback. The request is asynchronous, and
 * both OkHttp callbacks repost to a Handler on the context's main looper before touching the
 * callback or showing a Toast. The server's JSON status routes the result to onSuccess or onFail.
 * When a failure hook returns false, a toast is shown instead.
 */
package com.pelnetro.citizencloud.common.upload;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.citizencloud.params.BaseParams;
import com.pelnetro.citizencloud.utils.GsonUtils;
import com.pelnetro.citizencloud.utils.KeyboardUtils;
import com.pelnetro.citizencloud.utils.params.ParamsHelper;
import com.pelnetro.citizencloud.xiamenregister.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class HttpUploadService implements UploadService {

    @Override
    public void uploadFiles(String url, final boolean isImage, final Context context, List<File> files, final UploadCallback<Object> callback) {
        // A null or empty list returns without calling the callback, so a caller waiting on it
        // gets no reply.
        if (files == null || files.size() == 0) {
            return;
        }
        // The offline check runs before anything is built. A toast is shown only when a callback
        // exists and its onNetworkError returns false, so a null callback gets no toast.
        if (!KeyboardUtils.isNetworkConnected(context)) {
            if (callback != null && !callback.onNetworkError(new JsonObject(), "", "网络不太给力，请重试")) {
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A new client is created on each call, so no connection pool is shared between uploads.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        BaseParams params = new BaseParams();
        ParamsHelper.getInstance(context).fillParams(params);

        // The auth and site fields are appended inside the loop, so two files produce two copies
        // of each field. Every image is labelled image/png whatever its real format.
        for (File file : files) {
            MediaType mediaType = MediaType.parse("image/png");
            if (!isImage) {
                mediaType = MediaType.parse("application/octet-stream");
            }
            RequestBody fileBody = RequestBody.create(mediaType, file);
            builder.addFormDataPart("files", file.getName(), fileBody);
            builder.addFormDataPart("authParams", GsonUtils.toJson(params.getAuthParams()));
            builder.addFormDataPart("clientParams", GsonUtils.toJson(params.getClientParams()));
            builder.addFormDataPart("siteAreaCode", params.getSiteAreaCode());
            builder.addFormDataPart("appId", params.getAppId());
            builder.addFormDataPart("siteId", params.getSiteId());
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(builder.build());

        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && e != null) {
                            callback.onFail(e, null, e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // The body is read on OkHttp's background thread before posting, because string()
                // performs I/O; only the finished string is handed to the main thread.
                final String json = response.body().string();
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonObject jsonObject = GsonUtils.parseObject(json);
                            // Status 1 parses "content" as a list of UploadResult and calls
                            // onSuccess; 0 and 2 call onFail with the "code" and "message" fields.
                            // Any other value matches no case, so the callback is not called.
                            int status = jsonObject.get("status").getAsInt();
                            switch (status) {
                                case 1:
                                    List<UploadResult> result = (List<UploadResult>) GsonUtils.fromJson(jsonObject.get("content"), new TypeToken<List<UploadResult>>() {
                                    }.getType());
                                    if (callback != null) {
                                        callback.onSuccess(jsonObject, result);
                                    }
                                    break;
                                case 0:
                                case 2:
                                    // As with the network error, the toast appears only when a
                                    // callback exists and onFail returns false.
                                    if (callback != null && !callback.onFail(jsonObject, jsonObject.get("code").getAsString(), jsonObject.get("message").getAsString())) {
                                        Toast.makeText(context, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFail(response, null, null);
                            }
                        }
                    }
                });
            }
        });
    }

}
