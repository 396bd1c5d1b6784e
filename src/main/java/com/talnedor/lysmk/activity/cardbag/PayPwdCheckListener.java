/*
 * Reads whether the pay password check reports a first time, and if so relabels the complete
 * button with the next string. When first is false, the button keeps whatever label it had.
 */
package com.talnedor.lysmk.activity.cardbag;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.PayPwdCheckFirstAction;

class PayPwdCheckListener extends RequestListener<PayPwdCheckFirstAction.Response> {
    final ActivityAddBankCardGuide3 activity;

    PayPwdCheckListener(ActivityAddBankCardGuide3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PayPwdCheckFirstAction.Response content) {
        if (content.first) {
            this.activity.completeButton.setText(R.string.next);
        }
    }
}
