/*
 * Background job that saves the activity's imageUrl in one of three ways chosen by its form: http
 * or https URLs are downloaded, other URIs go through a storage-write permission request before a
 * file copy, and anything else is decoded as a data URI into a bitmap and saved.
 */
package com.talnedor.lysmk.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.talnedor.lysmk.util.ImageUtils;
import com.talnedor.lysmk.util.PermissionHelper;
import com.talnedor.opensdk.util.UmsStringUtils;

class ResourceLoadTask implements Runnable {
    final ImageSaveDialogListener owner;

    ResourceLoadTask(ImageSaveDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null or empty URL means there is nothing to save.
        if (TextUtils.isEmpty(owner.activity.imageUrl)) {
            return;
        }

        if (URLUtil.isHttpUrl(owner.activity.imageUrl) || URLUtil.isHttpsUrl(owner.activity.imageUrl)) {
            owner.activity.downloadImage(owner.activity.imageUrl);
        } else if (UmsStringUtils.isURI(owner.activity.imageUrl)) {
            // The permission request is posted to the UI thread because this task runs on a worker
            // thread.
            owner.activity.runOnUiThread(() -> PermissionHelper.requestPermissions(owner.activity, new FileCopyPermissionListener(this), Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else {
            Bitmap bitmap = ImageUtils.decodeDataUriBitmap(owner.activity.imageUrl);
            // A failed decode yields null and nothing is saved.
            if (bitmap != null) {
                owner.activity.saveImageWithPermission(bitmap);
            }
        }
    }
}
