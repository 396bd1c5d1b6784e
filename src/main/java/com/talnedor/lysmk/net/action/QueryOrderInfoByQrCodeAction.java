/*
 * Sends a scanned QR code to order-pay/qrcode/b2c-query-order and reads back the order behind it.
 * The reply carries the business type and subtype, order number, and the amount as a decimal
 * string such as 1234.00. It also carries the payee details and an optional large-amount flag.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 验证二维码并获取二维码信息
 */
public class QueryOrderInfoByQrCodeAction {
    public static class Params extends RequestParams {
        public String qrcode;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "order-pay/qrcode/b2c-query-order";
        }
    }

    public static class Response extends BaseResponse {
        public boolean success;
        /**
         * bizType : 20
         * bizSubType : 21
         * amount : 1234.00
         * paymentValidTime : 0
         * payeeCatCode : 0
         * payeeName :
         * payeeComments :
         */

        public String bizType;
        public String bizSubType;
        public String orderNo;
        public String amount;
        /**
         * A whole number; the sample reply shows 0, and no unit is fixed in this class.
         */
        public int paymentValidTime;
        public String payeeCatCode;
        public String payeeName;
        public String payeeComments;

        /**
         * 金额是否大额
         * 0： 否
         * 1： 是
         * 可为空
         */
        public String largeAmtFlag;
    }
}
