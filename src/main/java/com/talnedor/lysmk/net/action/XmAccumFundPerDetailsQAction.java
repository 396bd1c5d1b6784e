/*
 * Fetches one page of accumulated fund account transactions for an account and a yyyyMMdd date
 * range from industry/accumulated-funds/account-detail-query. Response returns the total count, an
 * isLast text flag and Detail rows.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.ArrayList;

/**
 * 网厅公积金个人明细查询
 */
public class XmAccumFundPerDetailsQAction {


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
         * 个人账户
         */
        public String account;
        public String bankNo;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "industry/accumulated-funds/account-detail-query";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }


    }//end Params

    /**
     * isLast is the text "false" or "true", per its comment, so test it as a string.
     */
    public static class Response extends BaseResponse {

        /**
         * 总笔数
         */
        public String totalCount;

        /**
         *  是否为最后一页
         * false /true：非最后一页/最后一页
         */
        public String isLast;

        /**
         * detail——信息
         */
        public ArrayList<Detail> detail;

        /**
         * amount and balance are Strings kept as received. chargeDate holds the payment year and
         * month as text.
         */
        public static class Detail {

            /**
             * 发生额
             */
            public String amount;
            /**
             * 余额
             */
            public String balance;
            /**
             * 汇缴年月
             */
            public String chargeDate;
            /**
             * 摘要
             */
            public String remark;

            /**
             * 姓名
             */
            public String certifName;

        }
    }

}
