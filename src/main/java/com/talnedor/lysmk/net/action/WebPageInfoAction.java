/*
 * Fetches information about a web page by its url through user/web-page-info. Response reports
 * success and the authorized and inWhite flags, along with the provider and service names, service
 * code, logo, error page URL, error codes, auth info and expire value.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 根据页面URL 获取网页信息
 */
public class WebPageInfoAction {

    public static class Params extends RequestParams {

        public String url;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/web-page-info";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {

        public boolean success;
        public String errorCodes;
        public String logo;
        public String errorPageUrl;
        public String providerName;
        public boolean authorized;
        public String authInfo;
        public String serviceName;
        public String serviceCode;
        public String expire;
        public boolean inWhite;
    }
}
