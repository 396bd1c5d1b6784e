/*
 * Requests runtime permissions through RxPermissions and reports the combined answer:
 * permissionGranted when every requested permission is granted, otherwise permissionDenied with
 * the activity.
 */
package com.talnedor.lysmk.util;

import android.app.Activity;

import com.talnedor.lysmk.permission.PermissionCallback;
import com.tbruyelle.rxpermissions.RxPermissions;

public class PermissionHelper {
    public static void requestPermissions(final Activity activity, final PermissionCallback callback, String... permissions) {
        // The answer arrives asynchronously after the user responds; only the emitted value is
        // handled.
        new RxPermissions(activity).request(permissions).subscribe(granted -> {
            if (granted) {
                // 所有的权限都已经授权
                callback.permissionGranted();
            } else {
                callback.permissionDenied(activity);
            }
        });
    }
}
