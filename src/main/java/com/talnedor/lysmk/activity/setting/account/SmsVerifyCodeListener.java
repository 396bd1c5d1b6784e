/*
 * Handles the send-verification-code request of the bank account certification screen. Success
 * shows the verify-succeed toast. On error, after the base handling, the countdown stops and the
 * get-code button is enabled again with the resend label, so a new code can be requested at once.
 */
package com.talnedor.lysmk.activity.setting.account;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.SendSMSVeritydCodeAction;

/**
 * sms veritify code request ok.
 */
class SmsVerifyCodeListener extends RequestListener<SendSMSVeritydCodeAction.Response> {
    final BankAccountCertificationActivity activity;
    SmsVerifyCodeListener(BankAccountCertificationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(SendSMSVeritydCodeAction.Response response) {
        activity.showToast(R.string.tip_verify_succeed);
    }
    @Override
    public void onError(RequestError error) {
        super.onError(error);
        //requst veritify code fail, reset the button
        activity.countDownTimer.stop();
        activity.getVerifyCodeButton.setEnabled(true);
        activity.getVerifyCodeButton.setText(R.string.register_resend_sms);
    }
}
