/*
 * Describes the unread-message count request: Params carries no fields and maps to
 * msg/unread-count, and Response holds the count as a String that must be parsed before it is
 * compared or added.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class GetMsgUnReadCountAction {
    public static class Params extends RequestParams {

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL+"msg/unread-count";
        }
    }

    public static class Response extends BaseResponse {
        public String count;
    }

}
