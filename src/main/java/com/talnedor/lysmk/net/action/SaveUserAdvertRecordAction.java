/*
 * Posts a business type and a list of advert ids to cfg-advert/save-user-advert-record. Response
 * adds no fields, so only BaseResponse matters.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

public class SaveUserAdvertRecordAction {

    public static class Params extends RequestParams {
        public String bizType;
        /**
         * Sent as one list, so several advert ids go in a single request.
         */
        public List<String> advertIdList;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "cfg-advert/save-user-advert-record";
        }
    }

    public static class Response extends BaseResponse {

    }
}
