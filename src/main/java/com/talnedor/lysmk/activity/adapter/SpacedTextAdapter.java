/*
 * Binds each navigation item to a row of fixed height that shows only its localized label.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.ExtNavItem;

import java.util.List;

public class SpacedTextAdapter extends BaseListAdapter<ExtNavItem> {
    private final AbsListView.LayoutParams itemLayoutParams;

    public SpacedTextAdapter(Context context, List<ExtNavItem> items, int layoutResId, float itemHeight) {
        super(context, items, layoutResId);
        // Adding 0.5 before the int cast rounds a positive height to the nearest pixel, for
        // example 40.5 becomes 41.
        itemLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                (int) (itemHeight + 0.5f)
        );
    }

    @Override
    public void convert(ViewHolder holder, ExtNavItem item, int position) {
        holder.getConvertView().setLayoutParams(itemLayoutParams);
        holder.setText2(R.id.tv_name, context.getString(item.labelResId));
    }
}
