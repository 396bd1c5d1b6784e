/*
 * Handles the location-permission result for one card on PayCodeActivity. On denial it shows a
 * toast through the Activity argument. On grant it requests a location and continues in
 * PayCodeLocationCallback, which reads both activity and cardBean back through this object.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.app.Activity;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.manager.BaiduLocationManager;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.opensdk.util.ToastUtils;

class LocationPermissionCallback implements PermissionCallback {
    final PayCodeActivity activity;
    final MyBankCardItemBean cardBean;

    LocationPermissionCallback(PayCodeActivity activity, MyBankCardItemBean cardBean) {
        this.activity = activity;
        this.cardBean = cardBean;
    }

    @Override
    public void permissionDenied(Activity activity) {
        ToastUtils.show(activity, R.string.open_location_permission);
    }

    @Override
    public void permissionGranted() {
        BaiduLocationManager.requestLocation(new PayCodeLocationCallback(this));
    }
}
