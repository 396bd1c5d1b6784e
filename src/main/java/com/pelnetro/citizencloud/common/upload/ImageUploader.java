/*
 * Compresses one image with the Luban library and uploads the compressed file to the server's
 * picture-upload endpoint through a shared HttpUploadService. The work is asynchronous: the upload
 * starts from the compression listener, and the callback hears the outcome from either the
 * compression step or the upload.
 */
package com.pelnetro.citizencloud.common.upload;

import android.content.Context;

import com.pelnetro.citizencloud.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUploader {
    /**
     * A single static instance is shared by every call; HttpUploadService has no fields, so
     * sharing it carries no per-call state.
     */
    private static UploadService service = new HttpUploadService();

    public static void upload(final Context context, final File source, final UploadCallback<Object> callback) {
        Luban.Builder builder = Luban.with(context);
        builder.a(source.getPath());
        builder.a(100);
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(File newFile) {
                // The path is appended directly, so AppConfig.baseUrl must end with "/" to form a
                // valid URL.
                String url = AppConfig.baseUrl + "citizencloud/common/upload-pics";
                List<File> files = new ArrayList<>();
                files.add(newFile);
                // With isImage set to true, the compressed file is sent as image/png.
                service.uploadFiles(url, true, context, files, callback);
            }

            @Override
            public void onError(Throwable e) {
                // A failed compression is reported as a failed upload, as HttpUploadService does.
                callback.onFail(e, null, e.getMessage());
            }
        });
        builder.a();
    }
}
