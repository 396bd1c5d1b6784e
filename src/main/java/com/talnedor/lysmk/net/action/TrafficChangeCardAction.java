/*
 * Sends a user name and card id to traffic/change-card. Response declares no fields of its own, so
 * only what BaseResponse holds is read back.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 更换交通卡
 */
public class TrafficChangeCardAction {

    public static class Params extends RequestParams {

        public String userName;
        public String cardId;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "traffic/change-card";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {

    }
}
