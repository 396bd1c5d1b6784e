/*
 * Sends one cardId to card/member-card-unbind. Response adds no fields, so the outcome is read
 * only from what BaseResponse carries.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 解绑会员卡
 */
public class UnbindMembershipCardAction {

    public static class Params extends RequestParams {

        public String cardId;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "card/member-card-unbind";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }


    }//end Params

    public static class Response extends BaseResponse {


    }//end Response

}
