/*
 * Receives the order detail reply for ActivityOrderDetail. It sets the container to state 0 on
 * success, and to state 1 when the reply reports an error or the request fails.
 */
package com.talnedor.lysmk.activity.mine;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetOrderDetailAction;

class OrderDetailRequestListener extends RequestListener<GetOrderDetailAction.Response> {
    final ActivityOrderDetail orderDetail;

    OrderDetailRequestListener(ActivityOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }


    @Override
    public void onSuccess(GetOrderDetailAction.Response parsedResponse) {
        if (parsedResponse.hasError()) {
            orderDetail.setContainerState(1);
        } else {
            orderDetail.fillDetail(parsedResponse);
            orderDetail.setContainerState(0);
            orderDetail.bindRefundDetail(parsedResponse);
        }
    }

    @Override
    public void onError(RequestError error) {
        orderDetail.setContainerState(1);
    }
}
