/*
 * Requests the credit card-switch endpoint for one card id; Response adds no fields of its own.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp :  打开切换绑定的公交卡弹窗接口
 */
public class CreditChangeCardAction {
    public static class Params extends RequestParams {
        /**
         * The only request field; it is sent as given, with no check here.
         */
        public String cardId;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "credit/change-card";
        }
    }

    public static class Response extends BaseResponse {

    }
}
