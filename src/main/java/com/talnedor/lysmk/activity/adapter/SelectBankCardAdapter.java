/*
 * Binds bank cards into pay-card selection rows. Two pseudo entries, marked by the bank codes
 * item_active_bank_card and item_add_new_bank_card, show a plain grey name with no state marker,
 * while real cards show a formatted name and a state marker.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.util.CommonUtils2;

import java.util.List;

public class SelectBankCardAdapter extends BaseListAdapter<MyBankCardItemBean> {

    /**
     * 构造函数
     *
     * @param context 上下文环境
     * @param data 数据列表
     */
    public SelectBankCardAdapter(Context context, List<MyBankCardItemBean> data) {
        super(context, data, R.layout.item_activity_select_pay_card);
    }

    @Override
    public void convert(ViewHolder holder, MyBankCardItemBean item, int position) {
        ((ImageView) holder.findView(R.id.icon_bank)).setImageResource(item.getCardStatus());

        TextView tvBankName = (TextView) holder.findView(R.id.tv_bank_name);
        // The constants are on the left of equals, so a null bank code simply falls through to the
        // real-card branch.
        if ("item_active_bank_card".equals(item.getBankCode())
                || "item_add_new_bank_card".equals(item.getBankCode())) {
            tvBankName.setText(item.getBankName());
            holder.findView(R.id.tv_card_state).setVisibility(View.GONE);
            tvBankName.setTextColor(context.getResources().getColor(R.color.gray_acb2bf));
        } else {
            String bankName = CommonUtils2.formatBankCard(item);
            tvBankName.setText(bankName);
            holder.findView(R.id.tv_card_state).setVisibility(View.VISIBLE);
            tvBankName.setTextColor(context.getResources().getColor(R.color.blue_333B66));
        }

        // getMaxAmount doubles as the selection flag here, and only exactly 1 marks the row
        // selected.
        boolean select = item.getMaxAmount() == 1 ? true : false;
        holder.findView(R.id.tv_card_state).setSelected(select);
    }
}
