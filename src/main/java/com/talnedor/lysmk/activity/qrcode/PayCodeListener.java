/*
 * Last step of the pay-code chain, reaching the activity through PayCodeLocationCallback and
 * LocationPermissionCallback. On success it stores validTime in selectedIndex, the counter that
 * PayCodeCountdownTask decrements, and then shows the returned qrcode. Errors go straight to the
 * base handling.
 */
package com.talnedor.lysmk.activity.qrcode;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetBScanCPayCodeAction;

/**
 * 付款码：成功后写入有效时间并显示二维码。
 */
class PayCodeListener extends RequestListener<GetBScanCPayCodeAction.Response> {
    final PayCodeLocationCallback callback;

    PayCodeListener(PayCodeLocationCallback payCodeCallback) {
        super();
        this.callback = payCodeCallback;
    }

    @Override
    public void onSuccess(GetBScanCPayCodeAction.Response response) {
        callback.permissionListener.activity.selectedIndex = response.validTime;
        callback.permissionListener.activity.showPayCode(response.qrcode);
    }

    @Override
    public void onError(RequestError error) {
        super.onError(error);
    }
}
