/*
 * Dialog button handler that sends the user to the add-medical-card screen. It starts that screen
 * for a result with request code 2, so the result comes back to the medication screen under that
 * code.
 */
package com.talnedor.lysmk.activity.function.service;

import android.content.DialogInterface;
import android.content.Intent;

import com.talnedor.lysmk.activity.cardbag.ActivityAddMedicareCard;

class AddMedicareCardClickListener implements DialogInterface.OnClickListener {

    final PersonMedicateActivity activity;
    final Intent intent;

    AddMedicareCardClickListener(PersonMedicateActivity activity,Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // setClass only changes the target, so extras already on the caller's intent go along.
        intent.setClass(activity, ActivityAddMedicareCard.class);
        activity.startActivityForResult(intent,2);
    }

}
