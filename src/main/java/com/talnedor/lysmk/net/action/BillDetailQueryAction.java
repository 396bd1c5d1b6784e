/*
 * Fetches the detail of one order: Params identifies it by bill number and trade type for the
 * order detail endpoint, and Response holds the order's fields.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp : 订单详情查询
 */
public class BillDetailQueryAction {
        /**
         * Both fields are Strings and are sent as given; nothing here checks that either is set.
         */
        public static class Params extends RequestParams {
            public String billNo;
            public String tradeType;

            @Override
            public Class<? extends BaseResponse> getConvertClass() {
                return Response.class;
            }

            @Override
            public String getUrl() {
                return NetApi.BaseUrl.BASE_URL + "order/detail";
            }
        }

        /**
         * One type serves every order kind, so transit fields such as stations and times sit
         * beside pharmacy fields such as medicine and cash amounts and the drug pickup code.
         */
        public static class Response extends BaseResponse {
            public String keyNo;             //订单号
            public String billNo;             //订单号
            public String merName;            //商户名称
            /**
             * Amounts are Strings, so a caller doing arithmetic must parse them first.
             */
            public String amount;             //金额
            public String subType;          // 业务子类型
            public String tradeType;          //交易类型
            public String status;             //订单状态
            public String payType;         //支付类型
            public String acctState;          //账户状态
            /**
             * Times are also Strings, with no format enforced here.
             */
            public String createTime;         //创建时间
            public String payTime;             //支付时间
            public String remark;             //备注
            public String siteIn;                //进站
            public String siteOut;                //出站
            public String timeIn;                //进站时间
            public String timeOut;                //出站时间
            public String medAmt;                //药品金额
            public String cashAmt;                //现金金额
            public String getDrugUrl;            //取药二维码

        }

}
