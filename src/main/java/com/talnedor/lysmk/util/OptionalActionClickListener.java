/*
 * Click handler that calls onComplete when a callback is given, then dismisses the dialog, so the
 * callback runs while the dialog is still showing.
 */
package com.talnedor.lysmk.util;

import android.app.Dialog;
import android.view.View;

import com.talnedor.lysmk.app.callback.SimpleCallback;

final class OptionalActionClickListener implements View.OnClickListener {
    final SimpleCallback action;
    final Dialog dialog;

    OptionalActionClickListener(SimpleCallback action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (action != null) {
            action.onComplete();
        }
        dialog.dismiss();
    }

}
