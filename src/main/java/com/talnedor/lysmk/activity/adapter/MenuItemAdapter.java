/*
 * Menu list adapter that gives every row one fixed height. The pixel height is rounded once in the
 * constructor into shared layout params, and each bound row gets those params, its label, its
 * description and arrow visibility, with the icon area always hidden.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.ExtNavItem;

import java.util.List;

/**
 * 菜单项列表适配器
 */
public class MenuItemAdapter extends BaseListAdapter<ExtNavItem> {
    private final android.widget.AbsListView.LayoutParams itemLayoutParams;

    public MenuItemAdapter(Context context, List<ExtNavItem> data, int layoutId, float itemHeightPx) {
        super(context, data, layoutId);

        // 设置指定高度
        itemLayoutParams = new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(itemHeightPx + 0.5f));
    }

    @Override
    public void convert(ViewHolder holder, ExtNavItem item, int position) {

        // 设置指定高度
        holder.getConvertView().setLayoutParams(itemLayoutParams);

        // 绑定标题
        holder.setText2(R.id.tv_name, context.getString(item.labelResId));
        // The arrow is shown when item.hidden is true.
        holder.setVisible(R.id.layout_arrow, item.hidden);
        // 描述
        holder.setText2(R.id.tv_sub_name, item.description);
        // A highlighted item draws its description in gray, otherwise in the app blue.
        holder.setTextColorState(R.id.tv_sub_name, item.highlighted);
        // 隐藏图标
        holder.setVisible(R.id.layout_icon, false);
    }
}
