/*
 * For a tapped row in ActivityOrderDetail's list, opens the repayment detail by routing a package
 * URL carrying the order number through Router, with the activity's presenter.
 */
package com.talnedor.lysmk.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import com.talnedor.lysmk.activity.adapter.BillListItem;
import com.talnedor.lysmk.net.action.GetOrderDetailAction;
import com.talnedor.lysmk.util.Router;

class OrderDetailItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityOrderDetail orderDetail;

    OrderDetailItemClickListener(ActivityOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BillListItem item = orderDetail.refundAdapter.getItem(position);
        if (item != null) {
            // Only type 0 rows are handled, and their data must be a GetOrderDetailAction.Response
            // or the cast fails. Rows of other types and null items are ignored.
            if (item.type == 0) {
                GetOrderDetailAction.Response data = (GetOrderDetailAction.Response) item.getData();
                // orderNo is appended as it is, as the URL's last query value.
                String url = "xmsmk://package/BIZ-LOCAL-XM-CREDIT_LIFE?weexFilePath=repay-detail.js&orderNo="+data.orderNo;
                Router.open(orderDetail, orderDetail.presenter, url);
            }
        }
    }
}
