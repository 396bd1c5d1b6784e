/*
 * Handles the reply to a bank card update request made from the third add-card step. On success it
 * shows a confirmation, posts CountEvent(1), sets a success result and closes that page. On error
 * it runs the base error handling, resets the activity's timer and posts the same event.
 */
package com.talnedor.lysmk.activity.cardbag;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.BankCardUpdateAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

class BankCardUpdateListener extends RequestListener<BankCardUpdateAction.Response> {
    final ActivityAddBankCardGuide3 activity;

    BankCardUpdateListener(ActivityAddBankCardGuide3 activityAddBankCardGuide3) {
        this.activity = activityAddBankCardGuide3;
    }

    @Override
    public void onSuccess(BankCardUpdateAction.Response response) {
        this.activity.showToast(this.activity.getResources().getString(R.string.bank_card_update_success));
        UmsEventBusUtils.post(new com.talnedor.lysmk.model.event.CountEvent(1));
        // -1 is Activity.RESULT_OK, which the second step forwards when it comes back under
        // request code 1.
        this.activity.setResult(-1);
        this.activity.finish();

    }

    @Override
    public void onError(RequestError requestError) {
        super.onError(requestError);
        this.activity.resetTimer();
        UmsEventBusUtils.post(new com.talnedor.lysmk.model.event.CountEvent(1));
    }
}
