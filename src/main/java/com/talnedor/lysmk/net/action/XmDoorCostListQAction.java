/*
 * Fetches one page of clinic cost records for a social security card and a yyyyMMdd date range
 * from industry/social-security/clinic/list.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.ArrayList;

/**
 * 门诊费用列表查询
 */
public class XmDoorCostListQAction {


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
         * 社保卡卡号
         */
        public String cardNo;


        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "industry/social-security/clinic/list";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }
    }//end Params

    public static class Response extends BaseResponse {

        /**
         * 信息总笔数
         */
        public String totalCount;

        /**
         * Rows reuse XmHospitalCostListQAction.Response.Detail, so this list shares one row type
         * with the class that declares it. A change to that type reshapes this response too.
         */
        public ArrayList<XmHospitalCostListQAction.Response.Detail> detail;



    }

}
