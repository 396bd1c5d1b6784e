/*
 * Asks traffic/account for the account of the card named by cardId, and reads back a single
 * amount, which arrives as a String rather than a number.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 交通卡账户操作
 */
public class TrafficAccountAction {

    public static class Params extends RequestParams {

        public String cardId;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "traffic/account";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

    }

    public static class Response extends BaseResponse {

        public String amount;
    }
}
