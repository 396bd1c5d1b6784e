/*
 * Cancel button of a citizen bank account dialog: the click only dismisses the dialog and does not
 * use the stored activity.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.DialogInterface;

class CitizenBankAccountCancelListener implements DialogInterface.OnClickListener{
    final CitizenBankAccountActivity activity;
    CitizenBankAccountCancelListener(CitizenBankAccountActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
