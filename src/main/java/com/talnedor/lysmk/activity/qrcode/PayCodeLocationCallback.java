/*
 * Receives the location for the pay-code flow. A non-null location builds GetBScanCPayCodeAction
 * params from the chosen card, device ids, the coordinates stored in BaiduLocationManager and the
 * user's UID, then posts them as a loading request answered by PayCodeListener. A null location
 * instead shows the location-failed dialog for the same card.
 */
package com.talnedor.lysmk.activity.qrcode;

import com.talnedor.lysmk.app.manager.BaiduLocationManager;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.LocationInfo;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetBScanCPayCodeAction;
import com.talnedor.lysmk.util.DeviceUtils2;
import com.talnedor.lysmk.util.StringUtils;

/**
 * 定位完成后请求付款码；定位失败时交给页面提示。
 */
class PayCodeLocationCallback implements BaiduLocationManager.LocationCallback {
    final LocationPermissionCallback permissionListener;

    PayCodeLocationCallback(LocationPermissionCallback listener) {
        this.permissionListener = listener;
    }

    @Override
    public void onLocationReceived(LocationInfo location) {
        if (location != null) {
            GetBScanCPayCodeAction.Params params = new GetBScanCPayCodeAction.Params();
            params.cardId = this.permissionListener.cardBean.getBindTime();
            params.deviceID = DeviceUtils2.getDeviceIds(this.permissionListener.activity);
            params.deviceType = "1";
            // The coordinates come from the values stored in BaiduLocationManager, not from the
            // location argument.
            params.latitude = BaiduLocationManager.getLatitude();
            params.longitude = BaiduLocationManager.getLongitude();
            // This is the hex form of the UID bytes in the platform default charset. It needs a
            // logged-in session where getUserInfo and userUid are non-null.
            params.accountIdHash = StringUtils.bytesToHex(UserSessionManager.getInstance().getUserInfo().userUid.getBytes());
            // The request carries the activity's synchronized tag and uses the activity as its
            // context, and its result goes to PayCodeListener.
            LoadingRequest request = new LoadingRequest<>(params, this.permissionListener.activity, this.permissionListener.activity.getSynchronizedTag(), new PayCodeListener(this));
            RequestLauncher.getInstance().doLoadingPost(request);
            // Returning here keeps the location-failed dialog below from showing once a request
            // has been sent.
            return;
        }
        this.permissionListener.activity.showLocationFailedDialog(this.permissionListener.cardBean);
    }
}
