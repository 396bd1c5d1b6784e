/*
 * Permission callback for the identity code screen. When permission is granted it opens
 * GetFaceImageActivity for a result; when it is denied it hands off to the shared denied notice.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.app.Activity;
import android.content.Intent;

import com.talnedor.lysmk.activity.setting.account.GetFaceImageActivity;
import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.lysmk.permission.PermissionDeniedNotifier;

class IdCodePermissionCallback implements PermissionCallback {

    final IdCodeActivity activity;

    IdCodePermissionCallback(IdCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void permissionGranted() {
        Intent intent = new Intent();
        intent.putExtra("from", "ID_CODE");
        intent.setClass(activity, GetFaceImageActivity.class);
        // The result comes back to the activity's onActivityResult under request code 100.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void permissionDenied(Activity activity) {
        // The parameter shadows the field, so the notifier receives the activity passed in by the
        // caller.
        PermissionDeniedNotifier.showPermissionDenied(this, activity);
    }

}
