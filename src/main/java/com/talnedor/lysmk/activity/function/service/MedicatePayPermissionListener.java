/*
 * Runs after the camera permission request. When it is granted, users at real-name level 1 or
 * above get CaptureActivity for a result under code 999, and others are sent to login. When it is
 * denied, a one-button dialog says the camera permission is off.
 */
package com.talnedor.lysmk.activity.function.service;

import android.app.Activity;
import android.content.Intent;

import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.permission.PermissionCallback;
import com.zxing.activity.CaptureActivity;

class MedicatePayPermissionListener implements PermissionCallback {
    final MedicatePayActivity activity;

    MedicatePayPermissionListener(MedicatePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void permissionGranted() {
        // The level check comes after the grant, so a user below level 1 who allows the camera is
        // still sent to login.
        if (UserLevels.isRealNameLevelAtLeast(1)) {
            Intent intent = new Intent(activity, CaptureActivity.class);
            intent.putExtra("isFromHome", true);
            activity.startActivityForResult(intent, 999);
        } else {
            LoginBaseActivity.jumpLogin(activity, 0);
        }
    }

    @Override
    public void permissionDenied(Activity context) {
        DialogUtils.showSingleButtonDialog(context, "您的相机权限未开启，请开启后重试",
                null, false, null);
    }
}
