/*
 * Handles the invite-registration response by storing it on the activity. When the response
 * carries a non-empty url, that url is encoded as a UTF-8 QR bitmap and shown in qrCodeView. The
 * url given to the constructor does not change the outcome.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.InviteRegisterAction;
import com.talnedor.lysmk.util.QrCodeUtils;

/**
 * 邀请注册：成功后生成二维码并显示在 {@link InviteRegisterQrCodeActivity#qrCodeView}。
 */
class InviteRegisterQrListener extends RequestListener<InviteRegisterAction.Response> {
    final InviteRegisterQrCodeActivity activity;
    final String url;

    InviteRegisterQrListener(InviteRegisterQrCodeActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onSuccess(InviteRegisterAction.Response response) {
        activity.response = response;
        if (TextUtils.isEmpty(url)) {
        }
        // A null response or an empty url skips drawing, so qrCodeView keeps whatever image it
        // already had.
        if (activity.response != null && !TextUtils.isEmpty(activity.response.url)) {
            Bitmap bitmap = QrCodeUtils.createQrCodeWithCharset(activity.response.url, com.scwang.smartrefresh.layout.f.c_2.b(140.0f), "UTF-8");
            activity.qrCodeView.setImageBitmap(bitmap);
        }
    }
}
