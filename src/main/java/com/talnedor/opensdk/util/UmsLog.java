/*
 * Writes info and error logs under one fixed tag; String.valueOf turns a null message into the
 * text "null" before it reaches Log.
 */
package com.talnedor.opensdk.util;

import android.util.Log;

/**
 * 开放平台日志
 */
public class UmsLog {
    private static final String TAG = "UmsOpen";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
