/*
 * List adapter for coupon details carried by push data, reusing the same row layout and view ids
 * as the order coupon list.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.PushData;
import com.talnedor.lysmk.util.MoneyFormatter;

import java.util.List;

public class PushCouponAdapter extends BaseListAdapter<PushData.CouponInfoDetail> {

    public PushCouponAdapter(Context context, List<PushData.CouponInfoDetail> items) {
        super(context, items,R.layout.item_couponinfo_detail);
    }
    /**
     * The coupon info description goes to the name view, and the getOffstAmt value, formatted by
     * MoneyFormatter, goes to the amount view.
     */
    @Override
    public void convert(ViewHolder holder, PushData.CouponInfoDetail data, int position) {
        ((TextView) holder.findView(R.id.tv_coupon_name)).setText(data.getCouponInfoDesc());
        ((TextView) holder.findView(R.id.tv_coupon_amount)).setText(MoneyFormatter.formatAmount(data.getOffstAmt(),1));
    }
}
