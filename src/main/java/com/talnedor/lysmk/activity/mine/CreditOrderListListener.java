/*
 * Appends a credit-order reply to the refund screen's accumulated refundDetails and hands the
 * whole list to its adapter.
 */
package com.talnedor.lysmk.activity.mine;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetCreditOrderListAction;

import java.util.List;

class CreditOrderListListener extends RequestListener<GetCreditOrderListAction.Response> {

    final ActivityOrderInitiativeRefund orderRefund;

    CreditOrderListListener(ActivityOrderInitiativeRefund orderRefund) {
        this.orderRefund = orderRefund;
    }

    @Override
    public void onSuccess(GetCreditOrderListAction.Response parsedResponse) {
        // A null response or a null detail leaves both the list and the adapter untouched. Nothing
        // is cleared first, so successive replies accumulate.
        if (parsedResponse != null && parsedResponse.detail != null) {
            orderRefund.refundDetails.addAll(parsedResponse.detail);
            orderRefund.refundAdapter.setOrders(orderRefund.refundDetails);
        }
    }
}
