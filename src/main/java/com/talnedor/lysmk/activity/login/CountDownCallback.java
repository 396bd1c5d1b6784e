/*
 * Drives the get-code button during the countdown. Each tick writes the remaining whole seconds
 * between two string resources, and when the timer stops the button is re-enabled with its resend
 * label.
 */
package com.talnedor.lysmk.activity.login;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.TickTimer;

class CountDownCallback implements TickTimer.TickListener {
    final RegisterStepOneActivity activity;

    CountDownCallback(RegisterStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long currentMillis) {
        // Integer division drops the fraction, so 59500 ms shows as 59.
        activity.getCodeButton.setText(
                activity.getString(R.string.register_resend_l) + (currentMillis / 1000) + activity.getString(R.string.register_resend_r));
    }

    @Override
    public void onStop() {
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setText(R.string.register_resend_sms);
    }
}
