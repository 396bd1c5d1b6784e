/*
 * Handles the SMS code request of the forget-password screen. Success only shows a toast. An error
 * runs the base handling and then undoes the running countdown.
 */
package com.talnedor.lysmk.activity.login;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;

class ForgetPasswordSmsListener extends RequestListener<SendSMSVerityCodeAction.Response>
{
    final ForgetPasswordActivity activity;
    ForgetPasswordSmsListener(ForgetPasswordActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(SendSMSVerityCodeAction.Response response)
    {
        activity.showToast(activity.getString(R.string.tip_verify_succeed));
    }
    
    @Override
    public void onError(RequestError error)
    {
        super.onError(error);
        // Stops the countdown, then sets the button the same way the countdown's stop callback
        // does, so a new code can be requested right away.
        activity.countDownTimer.stop();
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setText(R.string.register_resend_sms);
    }
}
