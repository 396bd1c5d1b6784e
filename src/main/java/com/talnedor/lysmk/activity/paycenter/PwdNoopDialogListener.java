/*
 * Dialog button handler that does nothing; clicking the button has no effect on
 * ActivityInputPayPwd.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.DialogInterface;

class PwdNoopDialogListener implements DialogInterface.OnClickListener {
    final ActivityInputPayPwd pwd;

    PwdNoopDialogListener(ActivityInputPayPwd pwd) {
        this.pwd = pwd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
