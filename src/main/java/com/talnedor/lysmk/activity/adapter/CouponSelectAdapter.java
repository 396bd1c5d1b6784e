/*
 * Binds discount coupons to selectable rows. It picks an icon from the coupon type, shows the
 * event title, and uses the enable flag to choose the title colour and whether the selection
 * indicator is shown.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.action.QueryDiscountAction;

import java.util.List;

public class CouponSelectAdapter extends BaseListAdapter<QueryDiscountAction.Response.DetailBean> {

    /**
     * 构造函数
     *
     * @param context 上下文环境
     * @param data 数据列表
     */
    public CouponSelectAdapter(Context context, List<QueryDiscountAction.Response.DetailBean> data) {
        super(context, data, R.layout.item_activity_select_pay_card);
    }

    @Override
    public void convert(ViewHolder holder, QueryDiscountAction.Response.DetailBean item, int position) {
        // Types "00", "01" and "02" each map to their own drawable, and any other type leaves the
        // icon unchanged; couponType must not be null, since a string switch on null throws
        // NullPointerException.
        switch (item.couponType) {
            case "00":
                ((ImageView) holder.findView(R.id.icon_bank)).setImageResource(R.drawable.un_used_coupon);
                break;
            case "01":
                ((ImageView) holder.findView(R.id.icon_bank)).setImageResource(R.drawable.coupon);
                break;
            case "02":
                ((ImageView) holder.findView(R.id.icon_bank)).setImageResource(R.drawable.red_ticket);
                break;
        }
        TextView tvBankName = (TextView) holder.findView(R.id.tv_bank_name);
        tvBankName.setText(item.eventTitle);

        TextView tvCardState = (TextView) holder.findView(R.id.tv_card_state);
        // Only enable equal to "1" shows the state view and darkens the title; any other value
        // keeps the view's space but hides it and greys the title.
        if (!TextUtils.isEmpty(item.enable)&&item.enable.equals("1")){
            tvCardState.setVisibility(View.VISIBLE);
            tvBankName.setTextColor(ContextCompat.getColor(context, R.color.blue_333B66));
        }else {
            tvCardState.setVisibility(View.INVISIBLE);
            tvBankName.setTextColor(ContextCompat.getColor(context, R.color.color_8f9fbf));
        }
        // The selected state follows item.select even when the state view is invisible.
        holder.findView(R.id.tv_card_state).setSelected(item.select);
    }
}
