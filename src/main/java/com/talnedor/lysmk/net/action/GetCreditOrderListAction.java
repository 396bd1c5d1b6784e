package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

/**
 * @desp : 获取信用订单列表
 */
public class GetCreditOrderListAction {
    /**
     * orderNo is the only request field.
     */
    public static class Params extends RequestParams {
//        orderNo	order.no是根节点	N	60		订单编号

        public String orderNo;

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "order-pay/credit-order-list";
        }
    }

    /**
     * count is an int, and nothing here checks it against the size of detail.
     */
    public static class Response extends BaseResponse {

//        success	N	true
//        count	N	2
//        detail	detail	N
//        orderNo	order.no是根节点	N	60		订单编号
//        merchantName	merchant.name	N	40		商户名
//        merchantNo	merchant.no	N	255		商户号
//        merchantServiceName	merchant.service.no	N	255		订单业务编号
//        amount	order.amount	N	8		订单金额
//        bizType	order.biz.type	N	1		订单业务类型 1小额免密(默认) 2信用支付
//        payType	order.pay.type	N	10		支付类型
//        payTime	order.pay.time	N	19		支付时间
//        status	order.status	N	1		订单状态, null
//        remark	order.remark	N	500		订单备注


        public int count;
        /**
         * Each item reuses GetOrderDetailAction.Response, so changes there reshape this list.
         */
        public List<GetOrderDetailAction.Response> detail;

    }

}
