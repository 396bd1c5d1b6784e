/*
 * Handles the cancel button of the bind-bank-card prompt. Declining still ends the add-card screen
 * with RESULT_OK, because this prompt only appears after the membership card has already been
 * bound.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;
import android.content.DialogInterface;

class BindCancelListener implements DialogInterface.OnClickListener {

    final BindMembershipCardListener owner;

    BindCancelListener(BindMembershipCardListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
