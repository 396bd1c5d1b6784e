/*
 * Location result for the pay password screen. A location is copied as longitude and latitude into
 * pwd.payParams before submitPay runs, so the request carries it; a null location shows the
 * location-failed dialog.
 */
package com.talnedor.lysmk.activity.paycenter;

import com.talnedor.lysmk.app.manager.BaiduLocationManager;
import com.talnedor.lysmk.model.LocationInfo;

class PayPwdLocationListener implements BaiduLocationManager.LocationCallback {
    final ActivityInputPayPwd pwd;

    PayPwdLocationListener(ActivityInputPayPwd pwd) {
        this.pwd = pwd;
    }

    @Override
    public void onLocationReceived(LocationInfo location) {
        if (location != null) {
            pwd.payParams.longitude = BaiduLocationManager.getLongitude();
            pwd.payParams.latitude = BaiduLocationManager.getLatitude();
            pwd.submitPay();
        } else {
            pwd.showLocationFailedDialog();
        }
    }
}
