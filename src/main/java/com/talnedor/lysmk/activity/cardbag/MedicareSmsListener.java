/*
 * Handles the SMS code request on VerifyMedicareActivity. Success only shows a toast. On error,
 * after the base handling, it stops the countdown and turns the get-code button back into an
 * enabled resend button, the same end state that ResendCountdownCallback.onStop produces.
 */
package com.talnedor.lysmk.activity.cardbag;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;

class MedicareSmsListener extends RequestListener<SendSMSVerityCodeAction.Response> {
    final VerifyMedicareActivity activity;

    MedicareSmsListener(VerifyMedicareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SendSMSVerityCodeAction.Response response) {
        this.activity.showToast(R.string.tip_verify_succeed);
    }

    @Override
    public void onError(RequestError e) {
        super.onError(e);
        this.activity.countDownTimer.stop();
        this.activity.getCodeButton.setEnabled(true);
        this.activity.getCodeButton.setText(R.string.register_resend_sms);
    }
}
