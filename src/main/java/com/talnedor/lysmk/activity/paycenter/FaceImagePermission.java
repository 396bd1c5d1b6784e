/*
 * Opens GetFaceImageActivity from the pay password screen once camera and storage permission are
 * granted, and passes a denial to PermissionDeniedNotifier.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.app.Activity;
import android.content.Intent;

import com.talnedor.lysmk.activity.setting.account.GetFaceImageActivity;
import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.lysmk.permission.PermissionDeniedNotifier;

class FaceImagePermission implements PermissionCallback {
    final FaceImageDialogListener dialog;
    FaceImagePermission(FaceImageDialogListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void permissionGranted() {
        Intent intent = new Intent();
        // Marks the caller as the pay password flow and asks for no photo upload. The screen is
        // started without a result, so nothing returns here.
        intent.putExtra("from", "PAY_PWD");
        intent.putExtra("isUploadPhoto", false);
        intent.setClass(dialog.pwd, GetFaceImageActivity.class);
        dialog.pwd.startActivity(intent);
    }

    @Override
    public void permissionDenied(Activity activity) {
        PermissionDeniedNotifier.showPermissionDenied(this, activity);
    }
}
