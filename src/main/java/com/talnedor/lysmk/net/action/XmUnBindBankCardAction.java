/*
 * Bank-card unbinding call: Params sends a card id and pay password to the unbind endpoint under
 * BASE_URL. Response adds no fields to BaseResponse, so only its inherited content comes back.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 解绑银行卡
 */
public class XmUnBindBankCardAction {
    public static class Params extends RequestParams {

        public String cardId;
        public String payPwd;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL+"card/bank-card-unbind";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {


    }
}
