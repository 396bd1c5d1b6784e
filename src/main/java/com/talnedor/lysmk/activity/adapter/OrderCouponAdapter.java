/*
 * List adapter for an order's coupons, one item_couponinfo_detail row each, showing the coupon
 * description and its amount formatted by MoneyFormatter.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.action.GetOrderDetailAction;
import com.talnedor.lysmk.util.MoneyFormatter;

import java.util.List;

public class OrderCouponAdapter extends BaseListAdapter<GetOrderDetailAction.Response.CouponBean> {

    public OrderCouponAdapter(Context context, List<GetOrderDetailAction.Response.CouponBean> items) {
        super(context, items,R.layout.item_couponinfo_detail);
    }
    /**
     * Writes desc into the name view and couponAmount, formatted with a second argument of 1, into
     * the amount view.
     */
    @Override
    public void convert(ViewHolder holder, GetOrderDetailAction.Response.CouponBean data, int position) {
        ((TextView) holder.findView(R.id.tv_coupon_name)).setText(data.desc);
        ((TextView) holder.findView(R.id.tv_coupon_amount)).setText(MoneyFormatter.formatAmount(data.couponAmount,1));
    }
}
