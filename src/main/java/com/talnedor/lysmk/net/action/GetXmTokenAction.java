/*
 * Describes the token request: Params carries a page token, its token type and a scene type and
 * maps to user/get-token, and Response returns a single token string.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class GetXmTokenAction {
    public static class Params extends RequestParams {
        public String token;//页面token
        public String tokenType;//token类型
        public String sceneType;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/get-token";
        }
    }

    public static class Response extends BaseResponse {
        public String token;
    }
}
