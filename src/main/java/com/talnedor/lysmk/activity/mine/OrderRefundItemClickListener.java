/*
 * On the refund screen, turns a tap on a type 0 row into an ActivityOrderDetail launch carrying
 * the order's number, business type and sub-type. Taps on other rows and on null items do nothing.
 */
package com.talnedor.lysmk.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnedor.lysmk.activity.adapter.BillListItem;
import com.talnedor.lysmk.net.action.GetOrderDetailAction;

class OrderRefundItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityOrderInitiativeRefund orderRefund;

    OrderRefundItemClickListener(ActivityOrderInitiativeRefund orderRefund) {
        this.orderRefund = orderRefund;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BillListItem item = orderRefund.refundAdapter.getItem(position);
        if (item != null) {
            // Type 0 row data is cast to GetOrderDetailAction.Response, so rows of that type must
            // hold one.
            if (item.type == 0) {
                GetOrderDetailAction.Response data = (GetOrderDetailAction.Response) item.getData();
                Intent intent = new Intent();
                intent.setClass(orderRefund, ActivityOrderDetail.class);
                // These three keys are the only extras put on the intent, so the detail screen
                // must read exactly these names.
                intent.putExtra("ORDER_NO", data.orderNo);
                intent.putExtra("ORDER_BIZ_TYPE", data.bizType);
                intent.putExtra("ORDER_BIZ_SUB_TYPE", data.bizSubType);
                orderRefund.startActivity(intent);
            }
        }
    }
}
