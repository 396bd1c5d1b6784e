/*
 * Sends a card password, certificate type and number, socialNo and keyNo to card/cert-bind.
 * Response adds no fields.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 交通卡绑定会员卡
 */
public class XmBindCertCardAction {

    public static class Params extends RequestParams {

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "card/cert-bind";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }


        /**
         * 支付密码
         */
        public String cardPwd;
        /**
         * 证件类型
         */
        public String certType;
        /**
         * 证件号
         */
        public String certNo;

        public String socialNo;
        /**
         * keyNo is typed Object, so any value can be placed here and is sent as whatever the
         * caller supplies.
         */
        public Object keyNo;



    }//end Params

    public static class Response extends BaseResponse {

    }
}
