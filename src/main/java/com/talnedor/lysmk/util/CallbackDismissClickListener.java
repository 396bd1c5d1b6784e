/*
 * Click handler that closes the dialog first and then runs the handler. It has no null check, so
 * callback must be non-null or the click throws after dismissing.
 */
package com.talnedor.lysmk.util;

import android.app.Dialog;
import android.view.View;

import com.talnedor.lysmk.app.callback.CallbackHandler;

final class CallbackDismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    final CallbackHandler callback;

    CallbackDismissClickListener(Dialog dialog, CallbackHandler callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.handle();
    }
}
