/*
 * Registration request for a new user: Params holds the sign-up form values sent to the
 * user/register path under the shared base URL. getConvertClass names the nested Response, whose
 * single userName field is the only value read back.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 注册新用户
 */
public class NewUserRegisterAction {
    public static class Params extends RequestParams{
        public String userPwd;
        public String mobile;
        public String smsCode;
        public String certifId;
        public String userRealName;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return NewUserRegisterAction.Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/register";
        }
    }
    public static class Response extends BaseResponse {
        public String userName;
    }
}
