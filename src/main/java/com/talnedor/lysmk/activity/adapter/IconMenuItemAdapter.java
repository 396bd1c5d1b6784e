/*
 * Binds each navigation item to a row whose height is fixed by the constructor, showing its icon,
 * its localized label and an optional sub-line. The item's boolean flags switch the sub-line, the
 * arrow and the dimming of the sub-line independently.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.ExtNavItem;

import java.util.List;

public class IconMenuItemAdapter extends BaseListAdapter<ExtNavItem> {
    private final AbsListView.LayoutParams itemLayoutParams;

    public IconMenuItemAdapter(Context context, List<ExtNavItem> items, int layoutResId, float itemHeight) {
        super(context, items, layoutResId);
        // One shared params object is built once and reused for every row; adding 0.5 before the
        // int cast rounds a positive height to the nearest pixel, so 47.6 becomes 48 rather than
        // 47.
        itemLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                (int) (itemHeight + 0.5f)
        );
    }

    @Override
    public void convert(ViewHolder holder, ExtNavItem item, int position) {
        // Set on every bind, not only on inflation, so recycled rows also get the fixed height.
        holder.getConvertView().setLayoutParams(itemLayoutParams);
        holder.setImageResource2(R.id.iv_icon, item.iconResId);
        // The sub-line follows item.checked while the arrow follows item.hidden; each flag drives
        // only the view named here.
        holder.setVisible(R.id.tv_sub_name, item.checked);
        holder.setVisible(R.id.layout_arrow, item.hidden);
        holder.setText2(R.id.tv_name, context.getString(item.labelResId));
        holder.setText2(R.id.tv_sub_name, item.description);
        holder.setTextDimmed(R.id.tv_sub_name, item.required);
    }
}
