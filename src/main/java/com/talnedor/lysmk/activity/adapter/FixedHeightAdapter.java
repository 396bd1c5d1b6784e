/*
 * Adapter for ExtNavItem rows that forces each row to one fixed height and fills name and
 * description text.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.ExtNavItem;

import java.util.List;

public class FixedHeightAdapter extends BaseListAdapter<ExtNavItem> {
    private final AbsListView.LayoutParams itemLayoutParams;

    public FixedHeightAdapter(Context context, List<ExtNavItem> data, int itemLayoutId, float itemHeight) {
        super(context, data, itemLayoutId);
        // A width of -1 fills the parent; the height is rounded to the nearest pixel, so 48.6
        // gives 49 and 48.4 gives 48.
        this.itemLayoutParams = new AbsListView.LayoutParams(-1, (int) (itemHeight + 0.5F));
    }

    @Override
    public void convert(ViewHolder holder, ExtNavItem item, int position) {
        holder.getConvertView().setLayoutParams(this.itemLayoutParams);
        holder.setText2(R.id.tv_name, context.getString(item.labelResId));
        holder.setText2(R.id.tv_sub_name, item.description);
        // The icon area is hidden on every row.
        holder.setVisible(R.id.layout_icon, false);
    }
}
