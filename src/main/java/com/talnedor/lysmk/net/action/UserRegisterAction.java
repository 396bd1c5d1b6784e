/*
 * Registers a user through user/register. It sends the name, phone number, verification code,
 * email, real name, certificate id and password, and reads back the user name, customer id and a
 * memo.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 注册
 */
public class UserRegisterAction {

    public static class Params extends RequestParams {

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/register";
        }

        public String userName;
        public String phoneNo;
        public String verifyCode;
        public String email;
        public String userRealName;
        public String certifId;
        public String userPwd;
    }

    public static class Response extends BaseResponse {

        public String userName;
        public String customerId;
        public String memo;
    }
}
