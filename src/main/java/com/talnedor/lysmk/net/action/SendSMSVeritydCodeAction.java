/*
 * Same request and reply shape as SendSMSVerityCodeAction, but posted to sms/send-verify-code.
 * codeType again selects the purpose from the listed values, cardId is sent alongside the card
 * number, and mtAmount returns as a string.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 用户登录后接口
 */
public class SendSMSVeritydCodeAction {
    public static class Params extends RequestParams {

        public String cardNo;//银行卡号
        public String mobile;
        public String userName;//登陆名
        public String codeType;//验证码类型: 01-忘记登录密码； 02-忘记支付密码； 03-注册；
        // 10 -身份认证, 提交银行卡信息后，弹出验证码窗口
        // 20 -开通微信支付
        public String loginKey;
        public String cardId;
        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "sms/send-verify-code";
        }
    }

    public static class Response extends BaseResponse {
        /**
         * mtAmount : 20
         */

        public String mtAmount;
    }
}
