/*
 * Confirms a pending payment at order-pay/payment-confirm by sending the payment password,
 * upReserved, the QR number and the server-issued voucher number. There is no dedicated reply
 * type, so getConvertClass returns plain BaseResponse.
 */
package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

public class PaymentConfirmAction {
    public static class Params extends RequestParams{
        public String payPwd;//支付密码
        public String upReserved;
        public String qrNo;
        public String voucherNum;//验证码(40位数字，服务端返回的流水号)


        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return BaseResponse.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "order-pay/payment-confirm";
        }
    }
}
