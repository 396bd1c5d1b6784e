/*
 * Reports the SMS send result. Success shows a toast, while an error gets the base handling and
 * undoes the disabled button and running countdown set in onClick.
 */
package com.talnedor.lysmk.activity.setting.account;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;

/**
 * 发送验证码
 */
class RealNameSendSmsCodeListener extends RequestListener<SendSMSVerityCodeAction.Response> {

    final RealNameCertificationActivity activity;

    RealNameSendSmsCodeListener(RealNameCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SendSMSVerityCodeAction.Response response) {
        activity.showToast(R.string.tip_verify_succeed);
    }

    @Override
    public void onError(RequestError error) {
        super.onError(error);
        // Stops the countdown and restores the button so the user can ask for a code again at
        // once.
        activity.smsCountdown.stop();
        activity.getVerifyCodeButton.setEnabled(true);
        activity.getVerifyCodeButton.setText(R.string.register_resend_sms);
    }
}
