/*
 * Marks a message as read by posting its type id and message id to msg/read-msg. Response adds no
 * fields beyond BaseResponse.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class ReadMessageAction {
    public static class Params extends RequestParams {
        public String msgTypeId;
        public String msgId;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "msg/read-msg";
        }
    }

    public static class Response extends BaseResponse {

    }

}
