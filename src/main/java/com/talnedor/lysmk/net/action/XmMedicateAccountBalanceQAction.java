/*
 * Sends a card number to the account-query endpoint under BASE_URL, and names Response as its
 * convert class: holder name, job status and three balances, all kept as strings.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 医保卡账户余额查询
 */
public class XmMedicateAccountBalanceQAction {
    public static class Params extends RequestParams {

        public String cardNo;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL+"industry/social-security/account-query";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        public String certifName;// 	姓名
        /**
         * Each of the three balances is text in fen, so "10000" stands for 100.00 yuan.
         */
        public String accBalance;// 	个人账户余额（以分为单位）
        public String jobStatus;// 	就业状态
        public String phyBalance;// 	统筹基金余额（以分为单位）
        public String purBalance;// 	门诊共济余额（以分为单位）

    }
}
