/*
 * Resets the payment password at user/pay-pwd/reset, sending the login password, the new payment
 * password and a photo string. Response adds nothing to BaseResponse.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class ReSetPayPasswordAction {
    public static class Params extends RequestParams {
        public String userPwd;
        public String newPayPwd;
        public String photo;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/pay-pwd/reset";
        }
    }

    public static class Response extends BaseResponse {

    }
}
