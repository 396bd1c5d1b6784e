/*
 * Sends order and payment fields to the order-pay/pay-order endpoint. The two overrides pair that
 * address with Response, whose fields hold the returned order, payee and amount details.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 第三方平台缴费
 */
public class ThirdBizOrderAction {

    public static class Params extends RequestParams {

        public String orderNo;

        /**
         * bizSubType 业务的子类型
         */
        public String bizSubType;
        /**
         * bizType 业务大类型
         */
        public String bizType;
        public String payType;
        public String payChnl;
        /**
         * amount is sent as a String here, but Response reads it back as an int.
         */
        public String amount;
        public String latitude;
        public String longitude;

        @Override
        public String getUrl() {
            // The path is appended to the shared NetApi base URL, so changing BASE_URL moves every
            // action in this package together.
            return NetApi.BaseUrl.BASE_URL + "order-pay/pay-order";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

    }

    public static class Response extends BaseResponse {

        public boolean success;
        public String orderNo;
        public String payeeCatCode;
        public String payeeName;
        public String payeeComments;
        public int paymentValidTime;
        public String bizType;
        public String bizSubType;
        public int amount;
        public String largeAmtFlag;

    }
}
