/*
 * Drives the get-code button on VerifyMedicareActivity from a TickTimer. Each tick shows the
 * seconds left between two strings, and stopping re-enables the button as a resend button.
 */
package com.talnedor.lysmk.activity.cardbag;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.TickTimer;

class ResendCountdownCallback implements TickTimer.TickListener {
    final VerifyMedicareActivity activity;

    ResendCountdownCallback(VerifyMedicareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millis) {
        // Integer division truncates, so 59999 ms shows as 59.
        this.activity.getCodeButton.setText(
                this.activity.getString(R.string.register_resend_l) + (millis / 1000) + this.activity.getString(R.string.register_resend_r));
    }

    @Override
    public void onStop() {
        this.activity.getCodeButton.setEnabled(true);
        this.activity.getCodeButton.setText(R.string.register_resend_sms);
    }
}
