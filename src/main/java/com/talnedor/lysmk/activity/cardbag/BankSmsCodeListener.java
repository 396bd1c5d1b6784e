/*
 * Reacts to a successful SMS code send on the add-card screen by calling the resend button's
 * resetTime with 60 and the code input, then confirming with a toast. Failures go to the base
 * RequestListener.
 */
package com.talnedor.lysmk.activity.cardbag;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;

class BankSmsCodeListener extends RequestListener<SendSMSVerityCodeAction.Response> {
    final ActivityAddBankCardGuide3 activity;

    BankSmsCodeListener(ActivityAddBankCardGuide3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SendSMSVerityCodeAction.Response content) {
        this.activity.getAgainButton.resetTime(this.activity, 60, this.activity.verifyCodeInput, null);
        this.activity.showToast(R.string.ppplugin_getsmscode_ok_prompt);
    }
}
