/*
 * Dialog button for the citizen account screen: opens FrozenAccountActivity for a result with
 * request code 1, then dismisses the dialog.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.content.DialogInterface;
import android.content.Intent;

class CitizenAccountFrozenListener implements DialogInterface.OnClickListener{
    final CitizenAccountActivity activity;
    CitizenAccountFrozenListener(CitizenAccountActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(activity, FrozenAccountActivity.class), 1);
        dialog.dismiss();
    }
}
