/*
 * Describes the message-type list request: Params carries no fields of its own and only maps to
 * msg/msg-type-list, with Response as its convert class.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class GetMessageTypeListAction {
    public static class Params extends RequestParams {
        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "msg/msg-type-list";
        }
    }

    public static class Response extends BaseResponse {
        /**
         * Unlike the int totalCnt in the message-list Response, this count is a String, and so is
         * unreadCnt in MsgTypeDetail, so both must be parsed before any arithmetic.
         */
        public String totalCnt;

        public static class MsgTypeDetail {
            public String msgTypeId;
            public String msgTypeName;
            public String logoPath;
            public String unreadCnt;
        }
    }

}
