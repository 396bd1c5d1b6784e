/*
 * Handles the reply to step one's SMS code request. Success shows a toast; failure runs the base
 * error handling, then stops the countdown and puts the get-code button back into its enabled
 * resend state so the user can try again.
 */
package com.talnedor.lysmk.activity.login;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;

class SmsCodeListener extends RequestListener<SendSMSVerityCodeAction.Response> {
    final RegisterStepOneActivity activity;

    SmsCodeListener(RegisterStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SendSMSVerityCodeAction.Response response) {
        // 短信验证码成功返回
        activity.showToast(R.string.tip_verify_succeed);
    }

    @Override
    public void onError(RequestError error) {
        super.onError(error);
        // 验证码发送失败，则停止计时器并可再次点击按钮获取验证码
        activity.countDownTimer.stop();
        // Sets the same button state as CountDownCallback.onStop, applied directly here after
        // stopping the timer.
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setText(R.string.register_resend_sms);
    }
}
