/*
 * Shows a single non-cancellable loading dialog with a message, kept in a static field. show first
 * dismisses any earlier dialog and skips showing when the activity is finishing.
 */
package com.dorsaza.openaccount.UI;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dorsaza.openaccount.R;

/**
 * 加载提示框，同一时间只显示一个。
 */
public class LoadingDialog {
    private static Dialog dialog;

    public static void show(Activity activity, String message) {
        dismiss();
        // Checked after dismiss, so a call for a finishing activity still closes the old dialog.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity, R.style.loading_dialog);
        dialog.setContentView(R.layout.osign_ui_dialog_loading);
        ((TextView) dialog.findViewById(R.id.osign_loading_tv_msg)).setText(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog is not showing, so the static field stops referencing
            // the old dialog.
            dialog = null;
        }
    }
}
