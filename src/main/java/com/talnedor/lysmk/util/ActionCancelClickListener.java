package com.talnedor.lysmk.util;

import android.app.Dialog;
import android.view.View;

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
        // Runs the action before dismissing; a null action means the click only closes the dialog.
        if(action != null) {
            action.onComplete();
        }
        dialog.dismiss();
    }
}
