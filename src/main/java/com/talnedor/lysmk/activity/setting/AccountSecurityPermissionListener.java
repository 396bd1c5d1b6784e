/*
 * Permission callback for an account-security menu entry: after a grant it opens the entry's
 * target screen with fixed extras, and after a denial it passes the case to the shared
 * denied-permission notifier.
 */
package com.talnedor.lysmk.activity.setting;

import android.app.Activity;
import android.content.Intent;

import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.lysmk.permission.PermissionDeniedNotifier;

class AccountSecurityPermissionListener implements PermissionCallback {
    final AccountSecurityActivity activity;
    final ExtNavItem navItem;

    AccountSecurityPermissionListener(AccountSecurityActivity activity, ExtNavItem navItem) {
        this.activity = activity;
        this.navItem = navItem;
    }

    @Override
    public void permissionGranted() {
        // The extras tell the target screen that it was opened from account security and not for a
        // photo upload. The class comes from navItem.targetActivity.
        Intent intent = new Intent();
        intent.putExtra("from", "ACCOUNT_SECURITY");
        intent.putExtra("isUploadPhoto", false);
        intent.setClass(activity, navItem.targetActivity);
        activity.startActivity(intent);
    }

    @Override
    public void permissionDenied(Activity activity) {
        // This uses the Activity passed in by the caller, not the stored field.
        PermissionDeniedNotifier.showPermissionDenied(this, activity);
    }
}
