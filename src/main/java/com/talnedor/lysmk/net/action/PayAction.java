/*
 * Submits payment for an existing order at order-pay/pay. Params carries the order number,
 * location and device values, the chosen coupon and channel, and the card and password used to
 * pay. The nested Response returns the original, charged and coupon amounts as strings, plus the
 * coupons applied. It reuses GetOrderDetailAction's coupon type, so both calls share one coupon
 * shape.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

public class PayAction {
    public static class Params extends RequestParams {
        public String orderNo;
        public String latitude;
        public String longitude;
        public String deviceId;
        public String amount;
        public String couponType;
        public String couponNo;
        public String payChnl;//01    翼支付-银行卡支付
        // 02    微信支付

        public String payerComments;
        public String cardId;
        public String payPwd;//密码账户类型需要填写

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "order-pay/pay";
        }
    }

    public static class Response extends BaseResponse {
        public String payData;
        public String oriAmount;

        public String amount;

        public String couponAmount;
        public List<GetOrderDetailAction.Response.CouponBean> couponInfo;//优惠券信息，只返回这次使用的

        public String chnlRespCode;//客户端扫码调用二维码信息，电子收据路径
    }
}
