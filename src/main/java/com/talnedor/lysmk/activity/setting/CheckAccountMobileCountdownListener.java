/*
 * Drives the resend-code button of CheckAccountMobileActivity from TickTimer callbacks: each tick
 * shows the seconds left, and stopping enables the button again with the resend label.
 */
package com.talnedor.lysmk.activity.setting;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.TickTimer;

class CheckAccountMobileCountdownListener implements TickTimer.TickListener {
    final CheckAccountMobileActivity activity;

    CheckAccountMobileCountdownListener(CheckAccountMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long l) {
        // The value l is treated as milliseconds and integer division rounds it down, so 59500
        // shows as 59 between the left and right resend strings.
        this.activity.getCodeButton.setText(activity.getString(R.string.register_resend_l) +
                l / 1000L + activity.getString(R.string.register_resend_r));
    }

    @Override
    public void onStop() {
        // The button is enabled again so the user can ask for another code.
        this.activity.getCodeButton.setEnabled(true);
        this.activity.getCodeButton.setText(R.string.register_resend_sms);
    }
}
