/*
 * Acts on the result of a permission request. When permission is granted, it takes the path of the
 * owning activity's imageUrl and copies that file into a newly created image file. It then reports
 * the new absolute path through onImageSaved. When permission is denied, it hands off to
 * PermissionDeniedNotifier.
 */
package com.talnedor.lysmk.activity;

import android.app.Activity;
import android.net.Uri;

import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.lysmk.permission.PermissionDeniedNotifier;
import com.talnedor.opensdk.weex.utils.Utils;

import java.io.File;

class FileCopyPermissionListener implements PermissionCallback {

    final ResourceLoadTask holder;

    FileCopyPermissionListener(ResourceLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void permissionGranted() {
        Uri oldUri = Uri.parse(holder.owner.activity.imageUrl);
        File newImage = holder.owner.activity.createImageFile();
        // The source is the path part of the parsed URI, so only URIs that carry a local file path
        // can be copied.
        Utils.FileUtil.copyTo(oldUri.getPath(), newImage.getAbsolutePath());
        holder.owner.activity.onImageSaved(newImage.getAbsolutePath());
    }

    @Override
    public void permissionDenied(Activity activity) {
        PermissionDeniedNotifier.showPermissionDenied(this, activity);
    }
}
