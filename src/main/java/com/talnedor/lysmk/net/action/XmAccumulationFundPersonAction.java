/*
 * Queries accumulated fund accounts for a certificate type and id through
 * industry/accumulated-funds/account-query. Response holds a total count and one Detail per
 * account, with its bank, company, contribution and rate fields.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.ArrayList;

/**
 * 公积金个人账户查询
 */
public class XmAccumulationFundPersonAction {

    public static class Params extends RequestParams {

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "industry/accumulated-funds/account-query";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        public String certifType;
        public String certifId;
    }

    public static class Response extends BaseResponse {

        public String totalCount;
        public ArrayList<Detail> detail;

        /**
         * Every value, including monAmt, monAmtPer, monAmtCom, ratePer, rateCom and balance,
         * arrives as a String, so parse it before any arithmetic.
         */
        public static class Detail {

            public String certifId;
            public String bankName;
            public String bankNo;
            public String siteName;
            public String ratePer;
            public String certifName;
            public String monAmt;
            public String status;
            public String comName;
            public String monAmtPer;
            public String dateTo;
            public String accountFuzzy;
            public String basePer;
            public String applyDate;
            public String comAccount;
            public String monAmtCom;
            public String rateCom;
            public String balance;
            public String certifType;
            public String account;
        }
    }
}
