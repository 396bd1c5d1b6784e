/*
 * Freezes an account: Params sends a customer id, an SMS code and a reason to the blacklist-change
 * endpoint, and Response has no fields of its own.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp : 冻结账户
 */
public class FrozenAccountAction {
    public static class Params extends RequestParams {
		public String customerId;//客户号
        public String smsCode;//短信验证码
		public String reason;//原因

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/change-blacklist";
        }

    }

    public static class Response extends BaseResponse {
    }
}
