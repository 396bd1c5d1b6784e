/*
 * Generates an identity auth token: Params sends an SMS code, card password, scene type and photo
 * to the generate endpoint, and Response returns the token with its scene and expiry.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp : 生成人证通行认证识信息
 */
public class GenerateAuthTokenAction {
    public static class Params extends RequestParams {
        public String smsCode;
        public String cardPwd;
        /**
         * The Response echoes this scene type back beside the token.
         */
        public String sceneType;//	appServiceCode	应用级场景
        public String photo;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/auth-token/generate";
        }
    }

    public static class Response extends BaseResponse {
//        sceneType	appServiceCode
//        token	access-token
//        expireTime	过期时间

        public String sceneType;
        public String token;
        /**
         * The expiry is a String, so comparing it to the current time means parsing it first.
         */
        public String expireTime;

    }

}
