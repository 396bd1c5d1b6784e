/*
 * Fetches one page of traffic card records for a date range from traffic/query-list. Response
 * gives the total count and that page's rows as ResultSetBean entries, each with an amount, entry
 * and exit sites, and entry and exit times.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交通卡流水查询
 */
public class TrafficQueryListAction {

    public static class Params extends RequestParams {
        public String dateTo;
        public String dateFrom;
        /**
         * The paging values and dates are all Strings, so the caller formats them before setting
         * them.
         */
        public String rows;
        public String page;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "traffic/query-list";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {

        public int totalCnt;
        public ArrayList<ResultSetBean> detail;

        /**
         * Serializable, so the ArrayList of records can be put into an Intent or Bundle as it is.
         */
        public static class ResultSetBean implements Serializable {

            public String amount;
            public String siteIn;
            public String subType;
            public String timeOut;
            public String siteOut;
            public String timeIn;
        }
    }
}
