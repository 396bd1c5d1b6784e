/*
 * Fetches a payment QR code from qrcode/pay-code. The caller supplies a card id and payment
 * password in Params, and the reply's single qrcode string holds the code.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * B扫C，调取二维码的接口
 */
public class PaymentBScanCAction {
    public static class Params extends RequestParams{
        public String cardId;
        public String payPwd;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return PaymentBScanCAction.Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "qrcode/pay-code";
        }
    }
    public static class Response extends BaseResponse {
        public String qrcode;
    }
}
