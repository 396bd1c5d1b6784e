/*
 * Queries a traffic card by certificate through traffic/query, and returns amount, remark,
 * consume, status and balance, each as a String.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * 交通卡查询
 */
public class TrafficQueryAction {

    public static class Params extends RequestParams {

        /**
         * Defaults to "01", so a caller who sets only certifId sends that type. Overwrite it
         * before sending to use any other type.
         */
        public String certifType = "01";

        public String certifId;

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "traffic/query";
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

    }

    public static class Response extends BaseResponse {

        public String amount;
        public String remark;
        public String consume;
        public String status;
        public String balance;

    }
}
