/*
 * Describes the mark-all-messages-read request: Params carries no fields and maps to msg/read-all,
 * and Response adds nothing to BaseResponse, so only the fields BaseResponse defines are
 * available.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class MessageAllReadStateAction {
    public static class Params extends RequestParams {

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "msg/read-all";
        }
    }

    public static class Response extends BaseResponse {
    }

}
