// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.utils;

import android.util.Log;

/**
 * Stand-in for the Weex SDK (not served): logging.
 */
public class WXLogUtils {
    private static final String TAG = "weex";

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
