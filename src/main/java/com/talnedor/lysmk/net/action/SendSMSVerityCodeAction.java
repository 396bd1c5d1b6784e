/*
 * Requests an SMS verification code at the sms/send-verify-code-no-login path. codeType picks the
 * purpose, so one call serves password recovery, registration, identity checks and payment
 * activation. The reply's mtAmount comes back as a string, 20 in the sample.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class SendSMSVerityCodeAction {
    public static class Params extends RequestParams {

        public String cardNo;//银行卡号(可以不用写)
        public String mobile;
        public String cardId;
        public String userName;//登陆名
        public String codeType;//验证码类型: 01-忘记登录密码； 02-忘记支付密码； 03-注册；
        // 10 -身份认证, 提交银行卡信息后，弹出验证码窗口
        // 20 -开通微信支付
        public String loginKey;
        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "sms/send-verify-code-no-login";
        }
    }

    public static class Response extends BaseResponse {
        /**
         * mtAmount : 20
         */

        public String mtAmount;
    }
}
