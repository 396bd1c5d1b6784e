/*
 * Activates a bank card: Params carries the card details with an SMS code and a payment password
 * to the activation endpoint, and Response reports the outcome through a success flag.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp : 银行卡激活
 */
public class BankCardActiveAction {
    public static class Params extends RequestParams {
        public String cardId;
        public String cardExpire;
        public String cardCVN2;
        public String mobile;
        public String smsCode;
        public String payPwd;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "card/bank-card-active";
        }
    }

    public static class Response extends BaseResponse {
        /**
         * A primitive boolean, so it reads false whenever the response does not set it.
         */
        public boolean success;
    }
}
