/*
 * Fetches the progress steps of one accumulated fund loan, chosen by contId, from
 * industry/accumulated-funds/loan-progress-query. Response returns a total count and a Detail for
 * each step, with a name, remark and status flag.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.ArrayList;

/**
 * 网厅公积金贷款进度查询
 */
public class XmAccumFundLoansPlanQAction {


    public static class Params extends RequestParams {

        /**
         * 合同号
         */
        public String contId;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "industry/accumulated-funds/loan-progress-query";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }


    }//end Params

    public static class Response extends BaseResponse {

        /**
         * 总笔数
         */
        public String totalCount;
        /**
         * detail
         */
        public ArrayList<Detail> detail;

        /**
         * flag is a String code, one of 0, 1 or 2 as its comment lists, so compare it as text.
         */
        public static class Detail {
            /**
             * 完成标志 0:正在进行 1:退回 2:完成
             */
            public String flag;
            /**
             * 业务名称
             */
            public String proName;
            /**
             * 说明
             */
            public String proRemark;
        }
    }

}
