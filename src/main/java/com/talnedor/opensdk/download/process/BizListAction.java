/*
 * Describes the business-list request. Params posts clientVersion and osType to open/biz-list
 * under the base URL and asks for the reply to be converted into Response.
 * DynamicResourceManager.fetchBizList reads the raw json from that reply.
 */
package com.talnedor.opensdk.download.process;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 获取业务列表（资源包清单）
 */
public class BizListAction {
    public static class Params extends RequestParams {
        public String clientVersion;
        public String osType;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "open/biz-list";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }
    }

    /**
     * 完整报文在 json 中，资源包清单为其中的 packs
     */
    public static class Response extends BaseResponse {
    }
}
