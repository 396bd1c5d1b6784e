/*
 * Completion callback that opens the device location settings through DeviceUtils2 once the step
 * it was given to reports that it is done.
 */
package com.talnedor.lysmk.activity.paycenter;

import com.talnedor.lysmk.app.callback.SimpleCallback;
import com.talnedor.lysmk.util.DeviceUtils2;

class PayPwdCallback implements SimpleCallback {
    final ActivityInputPayPwd pwd;

    PayPwdCallback(ActivityInputPayPwd pwd) {
        this.pwd = pwd;
    }

    @Override
    public void onComplete() {
        DeviceUtils2.openLocationSettings();
    }
}
