/*
 * Describes the monthly order list request. Params carries paging and filter values, all as
 * Strings, plus a creation-date range, and maps to order-pay/list-by-month. Response groups its
 * results by month: each ResultSetBean carries the month, its total amount and count, and that
 * month's orders.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 按月获取订单列表
 */
public class GetOrderListAction {
    public static class Params extends RequestParams {
        public String page;
        public String pageSize;
        public String bizSubType;
        public String mchntNo;

        public String bizType;
        public String userName;
        public String mchntOrderNo;

        public String createDateFrom;//创建时间：如果时间段相同，传入该时间
        public String createDateTo;//创建时间：如果时间段相同，传入该时间

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "order-pay/list-by-month";
        }
    }


    public static class Response extends BaseResponse {
        public ArrayList<ResultSetBean> detail;

        public static class ResultSetBean implements Serializable {
            public String totalAmt;
            public String month;
            public String count;

            /**
             * Each listed order uses GetOrderDetailAction.Response, so it exposes the same fields
             * as a single order-detail result.
             */
            public ArrayList<GetOrderDetailAction.Response> detail;
        }


    }
}
