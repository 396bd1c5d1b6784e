/*
 * Binds bank card beans to item_bankcard rows. The background and icon come straight from resource
 * ids stored on the bean, the number is shown spaced, and a not-active marker appears unless
 * status is "1".
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.StringUtils;

import java.util.List;

public class BankCardListAdapter extends BaseListAdapter<MyBankCardItemBean> {

    /**
     * 构造函数
     *
     * @param context 上下文环境
     * @param data 数据列表
     */
    public BankCardListAdapter(Context context, List<MyBankCardItemBean> data) {
        super(context, data, R.layout.item_bankcard);
    }

    @Override
    public void convert(ViewHolder holder, MyBankCardItemBean item, int position) {
        // getCardType is used as a drawable resource id here, so it must hold one.
        holder.findView(R.id.rl_bg).setBackgroundResource(item.getCardType());
        // When the name is empty the text view is not written and keeps whatever text it already
        // holds.
        if (!TextUtils.isEmpty(item.getBankName())) {
            ((TextView) holder.findView(R.id.tv_bank_name)).setText(item.getBankName());// 银行名称
        }
        ((ImageView) holder.findView(R.id.iv_card_icon)).setImageResource(item.getCardStatus());

        // The number text is read from getCardColor and passed through formatCardNumberSpaced
        // before display.
        String cardColor = item.getCardColor();
        if (!TextUtils.isEmpty(cardColor)) {// 卡号
            ((TextView) holder.findView(R.id.tv_card_number)).setText(CommonUtils2.formatCardNumberSpaced(cardColor));
        }

        // The card-type label is written only when a bank logo is present, and a missing bank code
        // shows as an empty string.
        if (StringUtils.isNotEmpty(item.getBankLogo())) {
            ((TextView) holder.findView(R.id.tv_cardType)).setText(TextUtils.isEmpty(item.getBankCode()) ? "" : item.getBankCode());// 卡类型
        }
        // Only a status of exactly "1" hides the not-active text and icon; null, empty or any
        // other value shows both.
        if (!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("1")) {
            holder.findView(R.id.tv_notactive).setVisibility(View.GONE);
            holder.findView(R.id.iv_notactive).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.tv_notactive).setVisibility(View.VISIBLE);
            holder.findView(R.id.iv_notactive).setVisibility(View.VISIBLE);
        }
    }
}
