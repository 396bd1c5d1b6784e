/*
 * Runs after the permission request made for face image capture on the library card detail screen.
 * When permission is granted it starts GetFaceImageActivity for a result. When it is denied it
 * hands the activity to PermissionDeniedNotifier.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;
import android.content.Intent;

import com.talnedor.lysmk.activity.setting.account.GetFaceImageActivity;
import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.lysmk.permission.PermissionDeniedNotifier;

/**
 * 人脸对照权限请求的回调监听器
 */
class FaceImagePermissionCallback implements PermissionCallback {

    final ActivityLibraryCardDetail detail;

    FaceImagePermissionCallback(ActivityLibraryCardDetail detail) {
        this.detail = detail;
    }

    @Override
    public void permissionGranted() {
        // 权限同意后的逻辑
        Intent intent = new Intent();
        // The "from" extra tells GetFaceImageActivity which screen started it.
        intent.putExtra("from", "LIBRARY_CARD_DETAIL");
        intent.setClass(detail, GetFaceImageActivity.class);
        // Request code 100 is what the detail screen's onActivityResult receives back when the
        // face image screen returns.
        detail.startActivityForResult(intent, 100);
    }

    @Override
    public void permissionDenied(Activity activity) {
        PermissionDeniedNotifier.showPermissionDenied(this, activity);
    }
}
