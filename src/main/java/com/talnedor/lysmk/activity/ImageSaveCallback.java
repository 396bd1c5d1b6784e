/*
 * Permission callback that saves one bitmap as a JPEG into a file the activity creates, then
 * reports that file's path back to the activity; on denial it shows the shared permission-denied
 * notice.
 */
package com.talnedor.lysmk.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.talnedor.lysmk.util.ImageUtils;
import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.lysmk.permission.PermissionDeniedNotifier;

import java.io.File;

class ImageSaveCallback implements PermissionCallback {
    final DynamicBizActivity activity;
    final Bitmap bitmap;

    ImageSaveCallback(DynamicBizActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void permissionGranted() {
        File imageFile = activity.createImageFile();
        // Quality 100 is the highest JPEG setting, and the same absolute path is then handed to
        // onImageSaved.
        ImageUtils.saveBitmapAsJpeg(bitmap, imageFile.getAbsolutePath(), 100);
        activity.onImageSaved(imageFile.getAbsolutePath());
    }

    @Override
    public void permissionDenied(Activity activity) {
        // The Activity parameter shadows the field of the same name, so the notifier gets the
        // caller-supplied activity.
        PermissionDeniedNotifier.showPermissionDenied(this, activity);
    }
}
