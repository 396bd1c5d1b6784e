/*
 * Handles the confirm button of the bind-bank-card prompt shown after a membership card is bound.
 * It opens ActivityAddBankCardGuide1 with pageFrom "add_bank_card" and with the text of the
 * "cardNo" input as cardNum. It then returns RESULT_OK and closes the add-card activity.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.talnedor.lysmk.view.ClearEditText;

class BindBankCardConfirmListener implements DialogInterface.OnClickListener {

    final BindMembershipCardListener owner;

    BindBankCardConfirmListener(BindMembershipCardListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent=new Intent(owner.activity, ActivityAddBankCardGuide1.class);
        intent.putExtra("pageFrom","add_bank_card");
        intent.putExtra("cardNum",((ClearEditText)owner.activity.inputs.get("cardNo")).getText().toString());
        owner.activity.startActivity(intent);
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
