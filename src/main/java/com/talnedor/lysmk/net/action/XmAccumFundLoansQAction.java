/*
 * Queries accumulated fund loans from industry/accumulated-funds/loan-query. Each Detail describes
 * one loan contract: its rate, balances, instalment counts, overdue figures, borrower identity,
 * bank, mortgage address and status.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.ArrayList;

/**
 * 网厅公积金贷款信息查询
 */
public class XmAccumFundLoansQAction {


    /**
     * Only the endpoint and response type are defined here. No request fields are added, unlike
     * the detail and progress queries, which take contId.
     */
    public static class Params extends RequestParams {

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "industry/accumulated-funds/loan-query";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }


    }//end Params

    /**
     * totalCount is a String, so parse it before using it as a number. detail is a list and can
     * hold more than one loan.
     */
    public static class Response extends BaseResponse {

        /**
         * 总笔数
         */
        public String totalCount;
        /**
         * detail——明细
         */
        public ArrayList<Detail> detail;

        /**
         * No field is numeric: rates, amounts, counts and dates keep their received text. Any
         * arithmetic, such as comparing curCnt with repayCnt, needs parsing first.
         */
        public static class Detail {

            /**
             * 贷款利率
             */
            public String loanRate;
            /**
             * 身份类型
             */
            public String identityType;
            /**
             * 贷款状态
             */
            public String loanStatus;
            /**
             * 结清日期
             */
            public String clearDate;
            /**
             * 委托银行名称
             */
            public String bankName;
            /**
             * 应还利息
             */
            public String accrualAmt;
            /**
             * 当前期数
             */
            public String curCnt;
            /**
             * 还款期数
             */
            public String repayCnt;
            /**
             * 逾期利息
             */
            public String overdueAccrual;
            /**
             * 合同号
             */
            public String contId;
            /**
             * 应还本金
             */
            public String corpusAmt;
            /**
             * 贷款余额
             */
            public String loanBalance;
            /**
             * 产品
             */
            public String product;
            /**
             * 逾期期数
             */
            public String overCnt;
            /**
             * 借款人姓名
             */
            public String certifName;
            /**
             * 借款人证件类型
             */
            public String certifType;
            /**
             * 个人账号
             */
            public String account;
            /**
             * 还款方式
             */
            public String repayType;
            /**
             * 发放日期
             */
            public String grantDate;
            /**
             * 逾期本金
             */
            public String overdueCorpus;
            /**
             * 贷款金额
             */
            public String loanAmt;
            /**
             * 逾期次数
             */
            public String overdueCnt;
            /**
             * 借款人证件号码
             */
            public String certifId;
            /**
             * 抵押地址
             */
            public String addr;
            /**
             * 公司流程状态
             */
            public String applyStatus;
        }
    }

}
