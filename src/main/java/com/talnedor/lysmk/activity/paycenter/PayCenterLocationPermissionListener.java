/*
 * Handles the location permission outcome for the pay center: denial shows a toast, and a grant
 * starts a location request whose result is copied into payCenter.payParams.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.app.Activity;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.manager.BaiduLocationManager;
import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.opensdk.util.ToastUtils;

class PayCenterLocationPermissionListener implements PermissionCallback {

    @Override
    public void permissionDenied(Activity activity) {
        // Denial only informs the user. No location is requested and payParams keeps its
        // coordinates.
        ToastUtils.show(activity, R.string.open_location_permission);
    }

    @Override
    public void permissionGranted() {
        BaiduLocationManager.requestLocation(
                location -> {
                    // A null location leaves the earlier coordinates in place. The values are read
                    // from BaiduLocationManager, not from the location object.
                    if (location != null) {
                        payCenter.payParams.longitude = BaiduLocationManager.getLongitude();
                        payCenter.payParams.latitude = BaiduLocationManager.getLatitude();
                    }
                }
        );
    }

    PayCenterLocationPermissionListener(ActivityPayCenter activityPayCenter) {
        payCenter = activityPayCenter;
    }

    final ActivityPayCenter payCenter;

}
