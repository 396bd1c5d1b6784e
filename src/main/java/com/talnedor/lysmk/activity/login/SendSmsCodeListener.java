/*
 * Reacts to the SMS-code send request. Success only shows a toast. Failure stops the countdown
 * started on click and turns the get-code button back on with the resend label, so the user can
 * retry right away.
 */
package com.talnedor.lysmk.activity.login;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;

class SendSmsCodeListener extends RequestListener<SendSMSVerityCodeAction.Response> {
    final LoginActivity activity;

    SendSmsCodeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SendSMSVerityCodeAction.Response o) {
        activity.showToast(R.string.tip_verify_succeed);
    }

    @Override
    public void onError(RequestError error) {
        super.onError(error);
        activity.verifyCodeTimer.stop();
        activity.getVerifyCodeButton.setEnabled(true);
        activity.getVerifyCodeButton.setText(R.string.register_resend_sms);
    }
}
