/*
 * Queries a credit account: Params names the card and a credit type code for the account endpoint,
 * and Response returns the total limit.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp :  额度账户查询
 */
public class CreditAccountAction {
    public static class Params extends RequestParams {
        public String cardId;
        public String creditType;//授信类型编码

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "credit/account";
        }
    }

    /**
     * The amount field is a String, so the figure is not parsed here.
     */
    public static class Response extends BaseResponse {
        //        amount	N	12，2	总额度
        public String amount;
    }

}
