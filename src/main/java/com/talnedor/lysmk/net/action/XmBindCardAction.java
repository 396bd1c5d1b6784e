/*
 * Binds a bank card through card/bank-card-bind. It sends the mobile, pay password, SMS code, card
 * number, yyyyMM expiry and CVN2. Response declares no fields, so the outcome is read only from
 * BaseResponse.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 银行卡绑定会员卡
 */
public class XmBindCardAction {

    /**
     * All six values are plain public Strings that the caller sets before sending. Nothing here
     * checks their length or format.
     */
    public static class Params extends RequestParams {

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "card/bank-card-bind";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }


        /**
         * 手机号 11位
         */
        public String mobile;
        /**
         * 支付密码
         */
        public String payPwd;
        /**
         * 短信验证码
         */
        public String smsCode;
        /**
         * 银行卡号
         */
        public String cardNo;
        /**
         * 有效期 格式：yyyyMM
         */
        public String cardExpire;
        /**
         * cvn2
         */
        public String cardCVN2;


    }//end Params

    public static class Response extends BaseResponse {


    }
}
