/*
 * Drives the get-code button of the device certification screen from a tick timer. Each tick
 * relabels the button with the whole seconds left. On stop, the button is enabled again with the
 * resend label.
 */
package com.talnedor.lysmk.activity.login;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.TickTimer;

class DeviceCertificationCountDownListener implements TickTimer.TickListener
{
    final DeviceCertificationActivity activity;
    DeviceCertificationCountDownListener(DeviceCertificationActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onTick(long leftTime)
    {
        // leftTime is in milliseconds and the division truncates, so 59999 shows as 59 between the
        // two label strings.
        activity.getCodeButton.setText(activity.getString(R.string.register_resend_l) + leftTime / 1000L + activity.getString(R.string.register_resend_r));
    }
    
    @Override
    public void onStop()
    {
        activity.getCodeButton.setEnabled(true);
        activity.getCodeButton.setText(R.string.register_resend_sms);
    }
}
