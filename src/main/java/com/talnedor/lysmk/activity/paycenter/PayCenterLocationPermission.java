/*
 * Location permission callback for ActivityPayCenter. When permission is granted it requests a
 * location, stores longitude and latitude in the activity's payParams and calls
 * startOrderPayDetail. A null location shows the location-failed dialog instead, and a denial only
 * shows a toast asking the user to turn on location.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.app.Activity;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.manager.BaiduLocationManager;
import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.opensdk.util.ToastUtils;

class PayCenterLocationPermission implements PermissionCallback {
    final ActivityPayCenter center;
    PayCenterLocationPermission(ActivityPayCenter act) {
        center = act;
    }

    @Override
    public void permissionGranted() {
        BaiduLocationManager.requestLocation(location -> {
            if (location != null) {
                center.payParams.longitude = BaiduLocationManager.getLongitude();
                center.payParams.latitude = BaiduLocationManager.getLatitude();
                center.startOrderPayDetail();
            } else {
                center.showLocationFailedDialog();
            }
        });
    }

    @Override
    public void permissionDenied(Activity activity) {
        ToastUtils.show(activity, R.string.open_location_permission);
    }
}
