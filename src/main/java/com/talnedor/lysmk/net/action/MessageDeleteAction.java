/*
 * Describes the delete-message request: Params carries the msgId of one message and maps to
 * msg/delete-msg, and Response is an empty subclass of BaseResponse.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class MessageDeleteAction {
    public static class Params extends RequestParams {
        public String msgId;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "msg/delete-msg";
        }
    }

    public static class Response extends BaseResponse {
    }

}
