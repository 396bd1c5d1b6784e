/*
 * Dialog button for the citizen bank account screen: opens FrozenAccountActivity for a result with
 * request code 1, then dismisses the dialog.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.DialogInterface;
import android.content.Intent;

class CitizenBankAccountFrozenListener implements DialogInterface.OnClickListener{
    final CitizenBankAccountActivity activity;
    CitizenBankAccountFrozenListener(CitizenBankAccountActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, FrozenAccountActivity.class), 1);
        dialog.dismiss();
    }
}
