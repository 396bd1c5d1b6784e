/*
 * Routes runtime permission results to callbacks kept in a static map keyed by request code.
 * requestPermissions hands out the next code, calls back at once when every permission is held,
 * and otherwise stores the callback and asks the system; onRequestPermissionsResult removes it and
 * reports the outcome. Both methods are synchronized because they share the map and the counter.
 */
package com.pelnetro.citizencloud.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * 运行时权限。已全部授予时立即回调；否则发起申请，结果由 CommonActivity.onRequestPermissionsResult 转回。
 */
public class PermissionUtils {

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] MEDIA_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] FACE_AUTH_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Codes run from 0x500 to 0x5FF and then wrap, so a callback still pending when its code comes
     * round again is replaced by the new one.
     */
    private static final int BASE_REQUEST_CODE = 0x500;
    private static final SparseArray<PermissionCallback> pending = new SparseArray<>();
    private static int nextRequestCode = BASE_REQUEST_CODE;

    /**
     * 回调在两种名称下都可重写：onPermissionsGranted/onPermissionsDenied 默认转给 onGranted/onDenied。
     */
    public abstract static class PermissionCallback {
        /**
         * Overriding these bypasses onGranted and onDenied, which are reached only through these
         * defaults.
         */
        public void onPermissionsGranted(int requestCode, @NonNull String[] permissions) {
            onGranted(requestCode, permissions);
        }

        public void onPermissionsDenied(int requestCode, @NonNull String[] permissions) {
            onDenied(requestCode, permissions);
        }

        public void onGranted(int requestCode, @NonNull String[] permissions) {
        }

        public void onDenied(int requestCode, @NonNull String[] permissions) {
        }
    }

    public static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        requestPermissions(activity, permissions, callback);
    }

    public static synchronized void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        boolean granted = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        int requestCode = nextRequestCode++;
        // After handing out 0x5FF the counter is 0x600, past the limit, so it resets to 0x500.
        if (nextRequestCode > BASE_REQUEST_CODE + 0xff) {
            nextRequestCode = BASE_REQUEST_CODE;
        }
        // Nothing is stored and no dialog appears; the callback runs synchronously on the caller's
        // thread while the class lock is held.
        if (granted) {
            callback.onPermissionsGranted(requestCode, permissions);
            return;
        }
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removed before dispatch so each stored callback fires at most once; a repeated or
        // unknown code is ignored.
        pending.remove(requestCode);
        // An empty result array, which the system delivers for an interrupted request, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callback.onPermissionsGranted(requestCode, permissions);
        } else {
            callback.onPermissionsDenied(requestCode, permissions);
        }
    }
}
