/*
 * Binds a membership card: Params sends the card number, merchant id, query password and a key
 * field to the bind endpoint, and Response has no fields of its own.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp :  绑定会员卡
 */
public class BindMembershipCardAction {
    public static class Params extends RequestParams {
        /**
         * Unlike the String fields beside it, this is typed as Object, so its form is up to the
         * caller.
         */
        public Object keyNo;//加密标志
        public String cardNo;//会员卡号
        public String companyId;//商户编号
		public String cardPwd;//查询密码

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL +"card/member-card-bind";
        }
    }

    public static class Response extends BaseResponse {
    }
}
