/*
 * Fetches an access token: Params sends an invalidation time to the get-access endpoint, and
 * Response returns the token as a String.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp : 获取cptoken
 */
public class GetCpTokenAction {
    public static class Params extends RequestParams {
		/**
		 * Sent as a String with no format check here.
		 */
		public String invalTime;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/get-access";
        }
    }

    public static class Response extends BaseResponse {
		public String token;
	}
}
