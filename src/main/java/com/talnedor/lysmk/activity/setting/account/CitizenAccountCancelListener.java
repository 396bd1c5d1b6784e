/*
 * Cancel button of a citizen account dialog: the click only dismisses the dialog and does not use
 * the stored activity.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.DialogInterface;

class CitizenAccountCancelListener implements DialogInterface.OnClickListener{
    final CitizenAccountActivity activity;
    CitizenAccountCancelListener(CitizenAccountActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
