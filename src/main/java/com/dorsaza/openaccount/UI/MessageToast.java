/*
 * Wraps a toast that is centred on screen; the millisecond duration only chooses the platform
 * length.
 */
package com.dorsaza.openaccount.UI;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的提示，duration 为毫秒。
 */
public class MessageToast {
    private final Toast toast;

    private MessageToast(Toast toast) {
        this.toast = toast;
    }

    public static MessageToast makeText(Activity activity, String msg, int duration) {
        // For example, 2000 gives LENGTH_SHORT and 2001 gives LENGTH_LONG.
        Toast toast = Toast.makeText(activity, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return new MessageToast(toast);
    }

    public void show() {
        toast.show();
    }
}
