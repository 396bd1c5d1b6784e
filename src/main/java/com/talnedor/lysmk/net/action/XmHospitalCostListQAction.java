/*
 * Describes one paged query of medical-card visit records. Params holds the card number, a date
 * range and paging values, builds the in-hospital list endpoint on BASE_URL, and names Response as
 * its convert class. Response carries a total count and a list of Detail rows.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.ArrayList;

/**
 * 厦门医保卡就诊明细查询
 */
public class XmHospitalCostListQAction {
    public static class Params extends RequestParams {

        public String dateFrom;
        public String cardNo;

        public String dateTo;
        public String page;
        public String rows;


        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL+"industry/social-security/in-hospital/list";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {


        public String totalCount;

        public ArrayList<Detail> detail;

        public static class Detail {
            public String billNo;// 	就诊流水号
            /**
             * Amounts are whole fen held as text, so "1250" means 12.50 yuan and must be parsed
             * before any arithmetic.
             */
            public String medAmt;// 	就诊金额（以分为单位）
            public String payDate;// 	就诊日期
            public String siteName;//	定点名称
        }
    }
}
