/*
 * Shows order detail records as a plain list of bill rows, reusing the parent bill detail
 * adapter's binding and then restyling each row. setOrders wraps each order as a type 0 item with
 * no headers and refreshes the list. The original price line appears only when the list holds
 * exactly one order that has an original amount and at least one coupon.
 */
package com.talnedor.lysmk.activity.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.talnedor.lysmk.net.action.GetOrderDetailAction;
import com.talnedor.lysmk.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RefundDetailAdapter extends BillDetailAdapter {
    public RefundDetailAdapter(Activity activity) {
        // Starts with no rows; setOrders supplies the data.
        super(activity, new ArrayList<>());
    }
    private List<BillListItem> buildOrderItems(List<GetOrderDetailAction.Response> orderDetailList) {
        List<BillListItem> billListItems = new ArrayList<>();
        for (GetOrderDetailAction.Response bean : orderDetailList) {
            billListItems.add(new BillListItem(0, bean));
        }
        return billListItems;
    }

    public void setOrders(List<GetOrderDetailAction.Response> orderDetailList) {
        // Replaces the inherited item list outright and notifies the list view, so earlier rows
        // are dropped.
        items = buildOrderItems(orderDetailList);
        notifyDataSetChanged();
    }

    @Override
    protected void onBindItem(BillDetailAdapter.ViewHolder holder, int position) {
        // The parent binds first; every assignment below overrides what it set for type 0 rows.
        super.onBindItem(holder, position);
        if (Objects.equals(getItem(position).type, 0)){
            GetOrderDetailAction.Response bill = (GetOrderDetailAction.Response) getItem(position).getData();
            holder.businessName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            holder.originalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            holder.icon.setVisibility(View.GONE);
            holder.date.setText(CommonUtils2.reformatTimestamp(bill.payTime));
            holder.businessName.setText(bill.bizSubTypeName);
            holder.time.setText(bill.desc);
            // An empty payAmount clears the text so that a recycled row does not keep the previous
            // amount.
            if (!TextUtils.isEmpty(bill.payAmount))
                holder.amount.setText(CommonUtils2.formatAmount(bill.payAmount, 1));
            else
                holder.amount.setText("");
            // With two or more orders the original price is always hidden; with exactly one, it
            // needs both a non-empty originalAmount and a non-empty coupon list.
            if (getCount() == 1) {
                // 只有一笔清单明细的时候还是要显示原价
                if (!TextUtils.isEmpty(bill.originalAmount) && bill.couponInfo != null && bill.couponInfo.size() > 0) {
                    holder.originalPrice.setVisibility(View.VISIBLE);
                    holder.originalPrice.setText(CommonUtils2.formatAmount(bill.originalAmount, 1));
                } else
                    holder.originalPrice.setVisibility(View.GONE);
            } else
                holder.originalPrice.setVisibility(View.GONE);
        }
    }
}
