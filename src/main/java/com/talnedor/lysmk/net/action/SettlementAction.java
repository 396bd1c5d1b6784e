/*
 * Asks order-pay/bill-url for the bill address tied to a bank card. Params sends only the card
 * number, and Response returns the address in billUrl as a plain string.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class SettlementAction {

    public static class Params extends RequestParams {
        public String cardNo;//银行卡号

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "order-pay/bill-url";
        }
    }

    public static class Response extends BaseResponse {
        public String billUrl;//账单地址
    }
}
