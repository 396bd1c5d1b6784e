/*
 * Requests an app account grant: Params sends a service code to the grant endpoint and names
 * Response, which adds an expire field, as its convert class.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp : 应用账号授权
 */
public class AppAuthorizedAction {
    public static class Params extends RequestParams {
        public String serviceCode;//	"lysmkAuth"

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/app-auth/grant";
        }
    }

    public static class Response extends BaseResponse {
        /**
         * Kept as a String, so any parsing of the expiry is left to the caller.
         */
        public String expire;
    }
}
