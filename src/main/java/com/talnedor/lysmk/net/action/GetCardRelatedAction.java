/*
 * Requests cards linked for a business type: Params starts with defaults for card and business
 * type, and Response returns the linked cards as GetBindCardListAction entries.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

/**
 * @desp :  收维关联卡绑定信息
 */
public class GetCardRelatedAction {

    public static class Params extends RequestParams {
        /**
         * Defaults to "2", so a caller that never sets it asks for transit cards.
         */
        public String cardType = "2";//卡类型	N	2	2-交通卡
        /**
         * Defaults to "99" unless the caller overrides it.
         */
        public String businessType = "99";//业务类型

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            // Returns only the base URL, with no endpoint path appended.
            return "" + NetApi.BaseUrl.BASE_URL;
        }
    }

    public static class Response extends BaseResponse {
        public List<GetBindCardListAction.Response.BindCardInfo> bindCardDetail;
    }
}
