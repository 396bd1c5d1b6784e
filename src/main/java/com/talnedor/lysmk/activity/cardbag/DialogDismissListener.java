/*
 * Closes the dialog whose button was clicked and does nothing else.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final ActivityBankCardDetail detail;

    DialogDismissListener(ActivityBankCardDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
