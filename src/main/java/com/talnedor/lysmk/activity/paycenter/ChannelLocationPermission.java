/*
 * Permission callback for the fine-location request of ActivitySelectPayChannel. Once permission
 * is granted it asks BaiduLocationManager for a location. It then writes longitude and latitude
 * into the activity's payParams and opens ActivityOrderPayDetail with that object.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.app.Activity;
import android.content.Intent;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.manager.BaiduLocationManager;
import com.talnedor.lysmk.permission.PermissionCallback;
import com.talnedor.opensdk.util.ToastUtils;

class ChannelLocationPermission implements PermissionCallback {
    final ActivitySelectPayChannel channel;

    ChannelLocationPermission(ActivitySelectPayChannel channel) {
        this.channel = channel;
    }

    @Override
    public void permissionGranted() {
        BaiduLocationManager.requestLocation(location -> {
            // A null location does nothing, so the user stays on the channel list.
            if (location != null) {
                channel.payParams.longitude = BaiduLocationManager.getLongitude();
                channel.payParams.latitude = BaiduLocationManager.getLatitude();
                Intent intent = new Intent();
                intent.setClass(channel, ActivityOrderPayDetail.class);
                intent.putExtra("payParams", channel.payParams);
                channel.startActivityForResult(intent, ActivitySelectPayChannel.REQUEST_CODE_ORDER_DETAIL);
                // The channel screen closes right after starting the detail screen.
                channel.finish();
            }
        });
    }

    @Override
    public void permissionDenied(Activity activity) {
        // A denial only shows a toast asking the user to turn on location.
        ToastUtils.show(activity, R.string.open_location_permission);
    }
}
