/*
 * Dialog button handler that dismisses the dialog and then calls callService on the
 * InputUserNameActivity again.
 */
package com.talnedor.lysmk.activity.login;

import android.content.DialogInterface;

/**
 * 对话框确认：关闭对话框并重新调用服务
 * <p>
 */
class RetryLoginClickListener implements DialogInterface.OnClickListener {
    final InputUserNameActivity activity;

    RetryLoginClickListener(InputUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.callService();
    }
}
