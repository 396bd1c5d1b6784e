/*
 * Looks up a user by mobile number: Params sends the number to the fuzzy-query endpoint, and
 * Response returns the matched user name and mobile.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp : 模糊查询接口
 */
public class FuzzyQueryAction {
    public static class Params extends RequestParams {
        public String mobile;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "user/fuzzy-query";
        }
    }

    /**
     * Both fields are Strings filled from the lookup result.
     */
    public static class Response extends BaseResponse {
        public String userName;
        public String mobile;

    }
}
