/*
 * Two helpers that report through an optional success or failure callback: setup marks the window
 * secure and then reports success, while check reports failure once the activity is finishing and
 * success otherwise.
 */
package com.pelnetro.citizencloud.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 填写证件信息的页面禁止截屏（setup）；check 确认页面仍在前台可用。
 */
public class ActivityUtils {

    public interface ActivityCallback {
        void onFailure();

        void onSuccess();
    }

    public static void setup(Activity activity, ActivityCallback callback) {
        // FLAG_SECURE blocks screenshots and hides the window in the recent-apps preview.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void check(Activity activity, ActivityCallback callback) {
        if (callback == null) {
            return;
        }
        if (activity.isFinishing()) {
            callback.onFailure();
        } else {
            callback.onSuccess();
        }
    }
}
