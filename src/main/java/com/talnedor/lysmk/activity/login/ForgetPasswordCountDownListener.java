/*
 * Drives the forget-password get-code button from a tick timer. Each tick shows the whole seconds
 * left between two label strings. On stop, the button is enabled again with the resend text.
 */
package com.talnedor.lysmk.activity.login;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.TickTimer;

class ForgetPasswordCountDownListener implements TickTimer.TickListener
{
    final ForgetPasswordActivity activity;
    ForgetPasswordCountDownListener(ForgetPasswordActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onTick(long leftTime)
    {
        // Milliseconds are truncated to seconds, so 4500 shows as 4.
        activity.getCodeButton.setText(activity.getString(R.string.register_resend_l) + leftTime / 1000L + activity.getString(R.string.register_resend_r));
    }

    @Override
    public void onStop()
    {
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setText(R.string.register_resend_sms);
    }
}
