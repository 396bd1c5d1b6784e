/*
 * Starts an online payment order at the online-pay/app-init path. The caller fills Params with the
 * bill, merchant-user, callback and amount details. getConvertClass points the reply at the nested
 * Response, which returns the payment target's order id and status, a QR code, and the request
 * strings used to start payment in an app or a web page.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class OnlinePayForSelectAction {
    public static class Params extends RequestParams {
        public String openId;
        public String payType;
        public String orderSource;
        public String notifyUrl;
        public String billNo;
        public String merchantUserId;
        public String returnUrl;
        public int totalAmount;
        public String mobile;
        public String msgId;
        public String showUrl;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "online-pay/app-init";
        }
    }

    public static class Response extends BaseResponse {
        public String qrCode;//二维码
        public String targetOrderId;//订单号
        public String prepayId;
        public String targetSys;//请求数据的方式 翼支付：10000010 银联：10000012
        public String targetStatus;//请求订单的状态
        public String targetMid;
        public String appPayRequest;//请求的url地址
        public String jsPayRequest;//微信调起支付重要参数的Json
        /**
         * The amount comes back as an int, matching the type of the request's totalAmount.
         */
        public int totalAmount;
        public String billNo;
        public String Status;

        public static class AppPayRequestBean {
            public String qrCode;
        }
    }
}
