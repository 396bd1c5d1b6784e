package com.talnedor.lysmk.permission;

import android.app.Activity;

/**
 * 权限回调接口.
 *
 */
public interface PermissionCallback {

    /**
     * 权限通过.
     */
    void permissionGranted();

    /**
     * 权限拒绝.
     *
     * @param activity activity
     */
    void permissionDenied(Activity activity);
}
