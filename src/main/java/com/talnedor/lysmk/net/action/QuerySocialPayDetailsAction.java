/*
 * Pages through social-security payment records at industry/social-security/social/list for a card
 * and a month range. The Response gives totalCount plus one Detail per record, with the account,
 * insurance, months and amount values, all as strings.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.ArrayList;

public class QuerySocialPayDetailsAction {
    public static class Params extends RequestParams {
        public String monthFrom;
        public String monthTo;
        public String insCode;
        public String cardNo;
        public String accType;//账单类型 默认10（10：全部；20：缴费）
        /**
         * page and rows are strings, so a request for page 2 with 20 rows sets page to "2" and
         * rows to "20".
         */
        public String page;//第几页
        public String rows;//每页多少条

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "industry/social-security/social/list";
        }
    }

    public static class Response extends BaseResponse {

        public String totalCount;
        public ArrayList<Detail> detail;

        public static class Detail{
            public String accName;
            public String bizType;
            public String chargeFlag;
            public String insName;
            public String monthFrom;
            public String monthTo;
            public String payAmt;
            public String payFlag;
            public String payMonths;
        }
    }
}
