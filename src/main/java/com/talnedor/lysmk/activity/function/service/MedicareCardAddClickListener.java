/*
 * Handles the dialog button by pointing the intent it was given at ActivityAddMedicareCard and
 * starting that screen for a result under request code 2. setClass changes only the target, so any
 * extras already on the intent go along.
 */
package com.talnedor.lysmk.activity.function.service;

import android.content.DialogInterface;
import android.content.Intent;

import com.talnedor.lysmk.activity.cardbag.ActivityAddMedicareCard;

class MedicareCardAddClickListener implements DialogInterface.OnClickListener {
    final MedicatePayActivity activity;
    final Intent intent;

    MedicareCardAddClickListener(MedicatePayActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        intent.setClass(activity, ActivityAddMedicareCard.class);
        activity.startActivityForResult(intent, 2);
    }
}
