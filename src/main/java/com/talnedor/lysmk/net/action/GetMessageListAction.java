/*
 * Describes the message-list request. Params carries a message type id and paging values, maps to
 * msg/msg-list under NetApi.BaseUrl.BASE_URL and names Response as its convert class. Response
 * carries the total count, and MsgDetail gives the shape of one message with its ids, title, time
 * and two int flags.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class GetMessageListAction {
    public static class Params extends RequestParams {
        public String msgTypeId;
        public int page;
        public int pageSize;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "msg/msg-list";
        }
    }

    public static class Response extends BaseResponse {
        public int totalCnt;

        public static class MsgDetail {
            public String msgId;
            public String msgTypeId;
            public String msgSubTypeName;
            public String title;
            public String createTime;
            public int readFlag;
            public int remind;
        }
    }

}
