package com.talnedor.lysmk.activity.paycenter;

import com.talnedor.lysmk.app.manager.LocationManager2;
import com.talnedor.lysmk.model.LocationInfo;

/**
 * Payment is submitted only with a location, after the coordinates are written to payParams. A
 * null location shows the failure dialog instead.
 */
class PayPwdLocationListener implements LocationManager2.LocationCallback {
    final ActivityInputPayPwd pwd;

    PayPwdLocationListener(ActivityInputPayPwd pwd) {
        this.pwd = pwd;
    }

    @Override
    public void onLocationReceived(LocationInfo location) {
        if (location != null) {
            pwd.payParams.longitude = LocationManager2.getLongitude();
            pwd.payParams.latitude = LocationManager2.getLatitude();
            pwd.submitPay();
        } else {
            pwd.showLocationFailedDialog();
        }
    }
}
