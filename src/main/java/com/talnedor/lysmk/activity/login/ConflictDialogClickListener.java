/*
 * Positive-button handler for the login conflict dialog. It keeps the masked mobile and the server
 * code given when the dialog is built, and hands both to LoginActivity.handleLoginConflict on
 * click.
 */
package com.talnedor.lysmk.activity.login;

import android.content.DialogInterface;

class ConflictDialogClickListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    final String mobile;
    final int code;

    ConflictDialogClickListener(LoginActivity activity, String mobile, int code) {
        this.activity = activity;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.handleLoginConflict(mobile, code);
    }
}
