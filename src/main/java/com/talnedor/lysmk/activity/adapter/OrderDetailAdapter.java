/*
 * Binds order detail name/value pairs to rows whose look depends on item.style: styles 1 and 3 add
 * a divider, and styles 2 and 3 draw both texts in red with an italic name.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.action.GetOrderDetailAction;

import java.util.List;

public class OrderDetailAdapter extends BaseListAdapter<GetOrderDetailAction.Response.ProKeyNoBean> {

    public OrderDetailAdapter(Context context, List<GetOrderDetailAction.Response.ProKeyNoBean> data) {
        super(context, data, R.layout.item_order_detail);
    }

    @Override
    public void convert(ViewHolder holder, GetOrderDetailAction.Response.ProKeyNoBean item, int position) {
        TextView proName = (TextView) holder.findView(R.id.tv_order_proName);
        TextView proValue = (TextView) holder.findView(R.id.tv_order_proValue);
        proValue.setText(item.proValue);

        // 分割线
        if (item.style == 1 || item.style == 3) {
            // Visibility is written on both branches, so a reused row never keeps a stale divider.
            holder.findView(R.id.split_item_order_detail).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.split_item_order_detail).setVisibility(View.GONE);
        }

        // style为2或3时红色斜体显示
        if (item.style == 2 || item.style == 3) {
            // Styles 2 and 3 reach this branch; style 3 therefore gets both the divider and red
            // italic text.
            int color = context.getResources().getColor(R.color.red_ff2727);
            proName.setTextColor(color);
            proName.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            // The trailing space after the name is added only in the red italic case.
            proName.setText(item.proName + " ");
            proValue.setTextColor(color);
        } else {
            // Any other style resets the name colour, typeface and value colour, so recycled rows
            // lose earlier red italics.
            proName.setTextColor(context.getResources().getColor(R.color.gray_line_7E899A));
            proName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            proName.setText(item.proName);
            proValue.setTextColor(context.getResources().getColor(R.color.black_202732));
        }
    }
}
