/*
 * Shows the permission-denied string resource as a toast on the given activity to report a refused
 * permission.
 */
package com.talnedor.lysmk.permission;

import android.app.Activity;

import com.talnedor.lysmk.R;
import com.talnedor.opensdk.util.ToastUtils;

/**
 * 应用未取得必要权限通知类.
 *
 */
public final class PermissionDeniedNotifier {
    public static void showPermissionDenied(PermissionCallback callback, Activity activity) {
        ToastUtils.show(activity, R.string.permissions_denied);
    }
}
