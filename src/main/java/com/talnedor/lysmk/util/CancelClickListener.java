/*
 * On click, writes 2 into the shared state and runs the optional action while the dialog is still
 * showing, then dismisses the dialog.
 */
package com.talnedor.lysmk.util;

import android.app.Dialog;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

final class CancelClickListener implements View.OnClickListener {
    final AtomicInteger state;
    final Runnable action;
    final Dialog dialog;

    CancelClickListener(AtomicInteger state, Runnable action, Dialog dialog){
        this.state = state;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        state.set(2);
        if (action != null) {
            action.run();
        }
        dialog.dismiss();
    }
}
