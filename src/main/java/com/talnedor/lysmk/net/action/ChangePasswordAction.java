/*
 * Changes the login password: Params sends the device id with the old and new passwords to the
 * password-set endpoint, and Response carries no fields of its own.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp : 修改密码
 */
public class ChangePasswordAction {
    public static class Params extends RequestParams {
        public String deviceId;//设备id
        /**
         * Both password fields are plain Strings, so the caller must put them in the expected form
         * before sending.
         */
        public String userPwd;//原密码 加密
        public String newUserPwd;//新密码  加密

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/user-pwd/set";
        }

    }

    public static class Response extends BaseResponse {
    }
}
