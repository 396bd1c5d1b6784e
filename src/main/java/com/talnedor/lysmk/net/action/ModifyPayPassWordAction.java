/*
 * Describes the pay-password change request: Params carries a customer id, the current payPwd and
 * the newPayPwd and maps to user/pay-pwd/set, while Response adds no fields to BaseResponse.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class ModifyPayPassWordAction {
    public static class Params extends RequestParams {

        public String customerId;
        public String payPwd;
        public String newPayPwd;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/pay-pwd/set";
        }
    }

    public static class Response extends BaseResponse {

    }
}
