/*
 * Updates a bank card: Params carries the same card details, mobile and SMS code as activation but
 * no payment password, and Response reports the outcome through a success flag.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp :  银行卡更新
 */
public class BankCardUpdateAction {
    public static class Params extends RequestParams {
        public String cardId;
        public String cardExpire;
        public String cardCVN2;
        public String mobile;
        public String smsCode;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "card/bank-card-update";
        }
    }

    public static class Response extends BaseResponse {
        /**
         * A primitive boolean, so it reads false whenever the response does not set it.
         */
        public boolean success;
    }
}
