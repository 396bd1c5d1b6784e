/*
 * Permission callback for the change-login-password screen. A grant is forwarded to that screen's
 * static onPermissionGranted with the stored activity, and a denial goes to the shared
 * denied-permission notifier.
 */
package com.talnedor.lysmk.activity.setting;

import android.app.Activity;

import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.lysmk.permission.PermissionDeniedNotifier;

public final class ChangeLoginPwdPermissionListener implements PermissionCallback {
    private final ChangeLoginPwdActivity activity;

    public ChangeLoginPwdPermissionListener(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void permissionDenied(Activity activity) {
        PermissionDeniedNotifier.showPermissionDenied(this, activity);
    }

    @Override
    public final void permissionGranted() {
        ChangeLoginPwdActivity.onPermissionGranted(activity);
    }
}
