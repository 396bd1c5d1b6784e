package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp :  授信信息查询
 */
public class CreditQueryAction {

        /**
         * No request fields; only the base request is sent.
         */
        public static class Params extends RequestParams {
            @Override
            public Class<? extends BaseResponse> getConvertClass() {
                return Response.class;
            }

            @Override
            public String getUrl() {
                return NetApi.BaseUrl.BASE_URL + "credit/query";
            }
        }

    /**
     * All amounts are strings with two decimals. Parse them as decimals before comparing
     * balanceAmount with limitAmount.
     */
    public static class Response extends BaseResponse {
        //        status	N	授信状态 1-正常 4-冻结
        //bizTypes	S	业务类型
//        balanceAmount	N	12，2	可用余额
//        limitAmount	N	12，2	授信额度
//        consumeAmount	N	12，2	授信消费额度
//        remark	S	备注
        public String status;
        public String bizTypes;
        public String balanceAmount;
        public String limitAmount;
        public String consumeAmount;
        public String remark;

    }

    //授信状态，1-正常，4-冻结
    public class CreditStatus {
        /**
         * Compare Response.status with these using equals, since both are Strings.
         */
        public static final String STATUS_NORMAL = "1";
        public static final String STATUS_FROZEN = "4";
    }
}
