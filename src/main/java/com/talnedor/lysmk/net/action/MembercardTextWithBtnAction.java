/*
 * Describes a request whose path is chosen at run time: setSubUrl stores a path, getUrl appends it
 * to NetApi.BaseUrl.BASE_URL, and BaseResponse itself is the convert class.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 开卡列表
 */
public class MembercardTextWithBtnAction {

    public static class Params extends RequestParams {

        private String subUrl;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return BaseResponse.class;
        }

        @Override
        public String getUrl() {
            // Call setSubUrl first; if subUrl is still null, Java string concatenation produces
            // BASE_URL followed by the text null.
            return NetApi.BaseUrl.BASE_URL + subUrl;
        }

        public void setSubUrl(String subUrl) {
            this.subUrl = subUrl;
        }
    }
}
