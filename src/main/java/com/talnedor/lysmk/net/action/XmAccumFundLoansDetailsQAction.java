/*
 * Fetches one page of accumulated fund loan change records for a contract and date range from
 * industry/accumulated-funds/loan-detail-query. Params sets the page, page size, yyyyMMdd dates
 * and contId. Response gives the total count, an isLast marker and the page's Detail rows.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.ArrayList;

/**
 * 网厅公积金贷款明细查询
 */
public class XmAccumFundLoansDetailsQAction {


    public static class Params extends RequestParams {

        /**
         * 起始查询页
         */
        public String page;
        /**
         * 每页数
         */
        public String rows;
        /**
         * 开始日期 格式：yyyyMMdd
         */
        public String dateFrom;
        /**
         * 结束日期 格式：yyyyMMdd
         */
        public String dateTo;
        /**
         * 合同号
         */
        public String contId;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "industry/accumulated-funds/loan-detail-query";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }


    }//end Params

    /**
     * isLast arrives as the text "false" or "true", not as a boolean, so compare it as a string
     * when deciding whether to request the next page.
     */
    public static class Response extends BaseResponse {

        /**
         * 总笔数
         */
        public String totalCount;
        /**
         * false/true:非最后一页/最后一页
         */
        public String isLast;
        /**
         * detail——明细列表
         */
        public ArrayList<Detail> detail;


        /**
         * Amounts, balances and dates are kept as the Strings received. loanDetailType is one of
         * the codes 0, 1 or 2 listed on its field.
         */
        public static class Detail {
            /**
             * 类别 0：初始额 1：还款变动 2：发放变动
             */
            public String loanDetailType;
            /**
             * 账号
             */
            public String account;
            /**
             * 变动日期
             */
            public String loanDate;
            /**
             * 贷款余额
             */
            public String loanBalance;
            /**
             * 贷款额
             */
            public String loanAmt;
        }
    }

}
