/*
 * Describes the supported-bank request: Params carries a bizType and maps to
 * card/support-bank-list, and Response returns a success flag, a count and a list of DetailBean
 * entries with bank code, card type and bank name.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

/**
 * 绑卡
 */
public class GetSupportCardAction {
    public static class Params extends RequestParams {
        public String bizType;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "card/support-bank-list";
        }
    }


    public static class Response extends BaseResponse{

        public boolean success;
        /**
         * count is a field of its own and nothing here derives it from detail, so the two are not
         * tied together.
         */
        public int count;
        public List<DetailBean> detail;

        public static class DetailBean {
            public String bankCode;
            public String bankCardType;
            public String bankName;
        }
    }
}
