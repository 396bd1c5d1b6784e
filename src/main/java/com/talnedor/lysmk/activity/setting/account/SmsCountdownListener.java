/*
 * Drives the bank account activity's resend button from a TickTimer. Each tick shows value / 1000
 * between two string resources, and stopping re-enables the button.
 */
package com.talnedor.lysmk.activity.setting.account;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.TickTimer;

/**
 * Countdown for retrieving verifying code
 */
class SmsCountdownListener implements TickTimer.TickListener {

    final BankAccountCertificationActivity activity;

    SmsCountdownListener(BankAccountCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long value) {
        // Integer division, so a value of 45999 shows 45.
        activity.getVerifyCodeButton.setText(
                activity.getString(R.string.register_resend_l) + value / 1000 + activity.getString(R.string.register_resend_r));
    }

    @Override
    public void onStop() {
        activity.getVerifyCodeButton.setEnabled(true);
        activity.getVerifyCodeButton.setText(R.string.register_resend_sms);
    }
}
