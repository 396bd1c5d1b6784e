/*
 * Click handler that dismisses the dialog and then runs the optional handler; a null handler makes
 * the click a plain dismissal.
 */
package com.talnedor.lysmk.util;

import android.app.Dialog;
import android.view.View;

import com.talnedor.lysmk.app.callback.CallbackHandler;

final class CancelCallbackClickListener implements View.OnClickListener {
    final Dialog dialog;
    final CallbackHandler callback;

    CancelCallbackClickListener(Dialog dialog, CallbackHandler callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // dismiss() is called before handle(), so the handler runs after the dialog has been told
        // to close.
        dialog.dismiss();
        if(callback != null) {
            callback.handle();
        }
    }
}
