/*
 * Dialog click handler that stores the login activity but does nothing when its button is pressed.
 */
package com.talnedor.lysmk.activity.login;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final GestureLoginActivity activity;

    DismissClickListener(GestureLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

    }
}
