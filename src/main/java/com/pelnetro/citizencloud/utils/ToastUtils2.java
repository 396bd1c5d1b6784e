/*
 * Shows short toasts from text or a string resource id; showText and showRes are aliases of the
 * two show overloads. A toast must be made on a thread with a Looper, normally the main one.
 */
package com.pelnetro.citizencloud.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }
}
