/*
 * Shows centred toasts, long for warnings and short for hints, through one shared helper.
 */
package com.taltalio.medicare.weight;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 错误、警告提示
     */
    public static void showWarn(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 一般提示
     */
    public static void showHint(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String msg, int duration) {
        // A null context is ignored silently.
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding a page that may close.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
