/*
 * Binds payment channels to the shared pay-card row layout: the icon comes from channelType used
 * as a drawable id, the name from channelName, plus an optional description line and a selection
 * marker.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.PayChnlParams;

import java.util.List;

public class SelectPayChannelAdapter extends BaseListAdapter<PayChnlParams> {

    /**
     * 构造函数
     *
     * @param context 上下文环境
     * @param data 数据列表
     */
    public SelectPayChannelAdapter(Context context, List<PayChnlParams> data) {
        super(context, data, R.layout.item_activity_select_pay_card);
    }

    @Override
    public void convert(ViewHolder holder, PayChnlParams item, int position) {
        ((ImageView) holder.findView(R.id.icon_bank)).setImageResource(item.channelType);

        TextView tvBankName = (TextView) holder.findView(R.id.tv_bank_name);
        tvBankName.setText(item.channelName);
        TextView tvCouponDesc = (TextView) holder.findView(R.id.tv_coupon_desc);
        // channelUrl fills the description line; when it is empty the line is hidden and cleared,
        // so a reused row shows nothing stale.
        if (!TextUtils.isEmpty(item.channelUrl)){
            tvCouponDesc.setVisibility(View.VISIBLE);
            tvCouponDesc.setText(item.channelUrl);
        } else {
            tvCouponDesc.setVisibility(View.GONE);
            tvCouponDesc.setText(null);
        }
        // Only a channelFlag of 1 counts as selected; for example, 0 or 2 leave the marker
        // unselected.
        boolean select = item.channelFlag == 1;
        holder.findView(R.id.tv_card_state).setSelected(select);
    }
}
