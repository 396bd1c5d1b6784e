/*
 * Queries personal credit information for a certificate type and id through
 * industry/credit-investigation/personal-query, and returns a list of PeopleCredit entries in
 * detail.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

/**
 * 征信信息查询 api
 */
public class XmCreditReportAction {

    public static class Params extends RequestParams {

        public String certifType;
        public String certifId;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "industry/credit-investigation/personal-query";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * PeopleCredit is used without an import, so it resolves to a type in this same package.
         */
        public List<PeopleCredit> detail;

    }


}
