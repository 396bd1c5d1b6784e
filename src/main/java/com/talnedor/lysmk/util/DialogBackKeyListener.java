/*
 * Key listener that dismisses the stored dialog on the first Back key event only, since repeats
 * are skipped. It returns false, so the event is not consumed and normal handling still runs.
 */
package com.talnedor.lysmk.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final Dialog dialog;

    DialogBackKeyListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.dialog.dismiss();
        }
        return false;
    }
}
