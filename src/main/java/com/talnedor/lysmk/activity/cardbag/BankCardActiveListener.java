/*
 * Handles the result of a bank card activation request from ActivityAddBankCardGuide3. Both
 * outcomes post a CountEvent(1). Success also reports -1 (Activity.RESULT_OK) to the caller and
 * closes the screen, while failure keeps the screen open and resets its timer.
 */
package com.talnedor.lysmk.activity.cardbag;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.BankCardActiveAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

class BankCardActiveListener extends RequestListener<BankCardActiveAction.Response> {
    final ActivityAddBankCardGuide3 activity;

    BankCardActiveListener(ActivityAddBankCardGuide3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BankCardActiveAction.Response content) {
        this.activity.showToast(this.activity.getResources().getString(R.string.bank_card_active_success));
        UmsEventBusUtils.post(new CountEvent(1));
        this.activity.setResult(-1);
        this.activity.finish();
    }

    @Override
    public void onError(RequestError e) {
        // super.onError runs first, so the base listener's error handling happens before the
        // screen state is reset.
        super.onError(e);
        this.activity.resetTimer();
        UmsEventBusUtils.post(new CountEvent(1));
    }
}
