/*
 * Click handler that calls onStart only when the callback is an ExtendedCallback, then always
 * dismisses the dialog. A null callback or a plain SimpleCallback leads only to the dismissal, and
 * onStart runs before dismiss().
 */
package com.talnedor.lysmk.util;

import android.app.Dialog;
import android.view.View;

import com.talnedor.lysmk.app.callback.ExtendedCallback;
import com.talnedor.lysmk.app.callback.SimpleCallback;

final class ToggleActionClickListener implements View.OnClickListener {
    final SimpleCallback action;
    final Dialog dialog;

    ToggleActionClickListener(SimpleCallback action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (action != null && action instanceof ExtendedCallback) {
            ((ExtendedCallback) action).onStart();
        }
        dialog.dismiss();
    }
}
