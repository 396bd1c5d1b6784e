/*
 * Resets the login password at user/user-pwd/reset using the mobile number, user name, new
 * password, SMS code and device id. Response declares nothing beyond BaseResponse.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class ResetPasswordAction {
    public static class Params extends RequestParams {
        public String mobile;
        public String userName;
        public String newUserPwd;
        public String smsCode;
        public String deviceId;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/user-pwd/reset";
        }
    }
    public static class Response extends BaseResponse {

    }

}
