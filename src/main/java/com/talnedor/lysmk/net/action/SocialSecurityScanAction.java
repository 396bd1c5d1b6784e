/*
 * Requests a URL from industry/social-security/scan, with nation selecting the region. The single
 * url field in Response is the only value read back.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class SocialSecurityScanAction {
    public static class Params extends RequestParams {
        public String nation;//默认湖南(GX:广西)

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "industry/social-security/scan";
        }
    }

    public static class Response extends BaseResponse {
        public String url;
    }
}
