/*
 * Click handler that records the click in a shared AtomicInteger, runs the optional confirm
 * action, then dismisses the dialog.
 */
package com.talnedor.lysmk.util;

import android.app.Dialog;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

final class RunnableDismissClickListener implements View.OnClickListener {
    final AtomicInteger clicked;
    final Runnable onConfirm;
    final Dialog dialog;

    RunnableDismissClickListener(AtomicInteger clicked, Runnable onConfirm, Dialog dialog) {
        this.clicked = clicked;
        this.onConfirm = onConfirm;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Set before the action runs, so other holders of the same counter see 1 even if onConfirm
        // throws.
        clicked.set(1);
        if(onConfirm != null) {
            onConfirm.run();
        }
        dialog.dismiss();
    }
}
