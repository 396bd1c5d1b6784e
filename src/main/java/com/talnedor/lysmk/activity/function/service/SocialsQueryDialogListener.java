/*
 * Dialog button handler that sends the user to ActivityAddMedicareCard with the intent it was
 * given.
 */
package com.talnedor.lysmk.activity.function.service;

import android.content.DialogInterface;
import android.content.Intent;

import com.talnedor.lysmk.activity.cardbag.ActivityAddMedicareCard;

class SocialsQueryDialogListener implements DialogInterface.OnClickListener {
    final SocialsQueryActivity activity;
    final Intent intent;

    SocialsQueryDialogListener(SocialsQueryActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Reuses the caller's intent, so any extras it carries go along; request code 2 identifies
        // this result when it comes back to SocialsQueryActivity.
        intent.setClass(activity, ActivityAddMedicareCard.class);
        activity.startActivityForResult(intent, 2);
    }
}
