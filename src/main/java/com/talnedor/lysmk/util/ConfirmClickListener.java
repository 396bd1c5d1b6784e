/*
 * On click, writes 3 into the shared state (the sibling listener writes 2) and runs the optional
 * action, then dismisses the dialog.
 */
package com.talnedor.lysmk.util;

import android.app.Dialog;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

final class ConfirmClickListener implements View.OnClickListener {
    final AtomicInteger state;
    final Runnable action;
    final Dialog dialog;

    ConfirmClickListener(AtomicInteger state, Runnable action, Dialog dialog){
        this.state = state;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        state.set(3);
        if (action != null) {
            action.run();
        }
        dialog.dismiss();
    }
}
