/*
 * Describes a multi-file upload behind one method, which ImageUploader calls through its
 * HttpUploadService instance.
 */
package com.pelnetro.citizencloud.common.upload;

import android.content.Context;

import java.io.File;
import java.util.List;

public interface UploadService {

    void uploadFiles(String url, boolean isImage, Context context, List<File> files, UploadCallback<Object> callback);

}
