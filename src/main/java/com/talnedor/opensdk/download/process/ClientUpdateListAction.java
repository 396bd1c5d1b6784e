/*
 * Describes the client-update-list request. Params posts clientVersion and osType to
 * open/client-update-list and asks for the reply to be converted into Response.
 * DynamicResourceManager reads the max and min entries of that reply and wraps them into a
 * ClientUpdateListPack.
 */
package com.talnedor.opensdk.download.process;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;
import com.talnedor.opensdk.download.model.ClientUpdateListPack;

/**
 * 获取客户端更新列表
 */
public class ClientUpdateListAction {
    public static class Params extends RequestParams {
        public String clientVersion;
        public String osType;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "open/client-update-list";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        public ClientUpdateListPack.ClientUpdateInfo max;
        public ClientUpdateListPack.ClientUpdateInfo min;
    }
}
