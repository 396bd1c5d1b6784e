/*
 * Describes the payment-record request: Params carries an orderNo and maps to
 * order-pay/pay-detail, and Response returns a success flag with a list of DetailBean payment
 * entries.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

/**
 * 查看支付记录
 */

public class GetPayRecordAction {

    public static class Params extends RequestParams {
        public String orderNo;
        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "order-pay/pay-detail";
        }
    }


    public static class Response extends BaseResponse {

        public boolean success;
        public List<DetailBean> detail;

        public static class DetailBean {

            public String cardNo;
            public String payChnl;
            public String status;
            public String amount;
            public String createTime;
            /**
             * Reuses GetOrderDetailAction's CouponBean, so coupon entries here and in the order
             * detail share one Parcelable type.
             */
            public List<GetOrderDetailAction.Response.CouponBean> couponInfo;//优惠券集合
        }

    }
}
