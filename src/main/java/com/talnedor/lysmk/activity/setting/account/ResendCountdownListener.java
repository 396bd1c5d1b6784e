/*
 * Drives the resend countdown on the verification-code button of RealNameCertificationActivity.
 * Each tick shows the remaining whole seconds between two label strings. When the timer stops, the
 * button is enabled again with the resend text.
 */
package com.talnedor.lysmk.activity.setting.account;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.TickTimer;

class ResendCountdownListener implements TickTimer.TickListener {
    final RealNameCertificationActivity activity;

    ResendCountdownListener(final RealNameCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long milliSeconds) {
        // Integer division truncates, so 59999 ms shows as 59.
        activity.getVerifyCodeButton.setText(activity.getString(R.string.register_resend_l)
                + milliSeconds / 1000L
                + activity.getString(R.string.register_resend_r));
    }

    @Override
    public void onStop() {
        activity.getVerifyCodeButton.setEnabled(true);
        activity.getVerifyCodeButton.setText(R.string.register_resend_sms);
    }
}
