/*
 * Click handler that, when the stored callback is an ExtendedCallback, calls its onStart and then
 * dismisses the dialog. A null callback or a plain SimpleCallback fails the instanceof test, so
 * the click only dismisses.
 */
package com.talnedor.lysmk.util;

import android.app.Dialog;
import android.view.View;

import com.talnedor.lysmk.app.callback.ExtendedCallback;
import com.talnedor.lysmk.app.callback.SimpleCallback;

final class ActionCancelClickListener implements View.OnClickListener {
    final SimpleCallback action;
    final Dialog dialog;

    ActionCancelClickListener(SimpleCallback action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Cancel is "later": only an ExtendedCallback gets onStart; the click closes the dialog.
        if(action instanceof ExtendedCallback) {
            ((ExtendedCallback) action).onStart();
        }
        // Runs after the callback, so onStart is called while the dialog is still showing.
        dialog.dismiss();
    }
}
