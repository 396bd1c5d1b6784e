/*
 * Dialog button handler for ActivityInputPayPwd that requests camera and external storage
 * permission. FaceImagePermission receives this listener and reaches the activity through its pwd
 * field.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.Manifest;
import android.content.DialogInterface;

import com.talnedor.lysmk.util.PermissionHelper;

class FaceImageDialogListener implements DialogInterface.OnClickListener {
    final ActivityInputPayPwd pwd;

    FaceImageDialogListener(ActivityInputPayPwd pwd) {
        this.pwd = pwd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionHelper.requestPermissions(pwd, new FaceImagePermission(this),
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
