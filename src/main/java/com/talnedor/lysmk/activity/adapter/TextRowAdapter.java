/*
 * Builds text-only navigation rows with a fixed height: each row shows an ExtNavItem's label
 * resource and its description, with the arrow and icon areas hidden.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.ExtNavItem;

import java.util.List;

public class TextRowAdapter extends BaseListAdapter<ExtNavItem> {

    protected AbsListView.LayoutParams itemLayoutParams;

    public TextRowAdapter(Context context, List<ExtNavItem> items, int layoutId, float itemHeight) {
        super(context, items, layoutId);
        // The height is rounded to the nearest pixel, so 48.6f becomes 49, and the width fills the
        // list.
        itemLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                (int) (itemHeight + 0.5f));
    }

    @Override
    public void convert(ViewHolder holder, ExtNavItem extNavItem, int position) {
        // Set on every bind so that reused rows keep the fixed height.
        holder.getConvertView().setLayoutParams(itemLayoutParams);
        holder.setText2(R.id.tv_name, context.getString(extNavItem.labelResId));
        holder.setText2(R.id.tv_sub_name, extNavItem.description);
        holder.setVisible(R.id.tv_sub_name, true);
        holder.setVisible(R.id.layout_arrow, false);
        holder.setVisible(R.id.layout_icon, false);
    }
}
