/*
 * Asks the server at user/pay-pwd/check-first whether a payment password is being set for the
 * first time. Params declares no fields of its own, and Response carries the one flag that
 * answers.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class PayPwdCheckFirstAction {
    public static class Params extends RequestParams {
        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/pay-pwd/check-first";
        }
    }

    public static class Response extends BaseResponse {
        public boolean first;//true：首次设置。false：更新
    }
}
