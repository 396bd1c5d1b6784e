/*
 * List adapter that shows each bill-type dictionary item as one item_view_attractions row, writing
 * only the item's dictValue into the scenic-name text view.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.action.GetBillTypeAction;

import java.util.List;

public class AttractionAdapter extends BaseListAdapter<GetBillTypeAction.Response.DictQueryBillItem> {

    public AttractionAdapter(Context context, List<GetBillTypeAction.Response.DictQueryBillItem> data) {
        super(context, data, R.layout.item_view_attractions);
    }

    @Override
    public void convert(ViewHolder holder, GetBillTypeAction.Response.DictQueryBillItem item, int position) {
        TextView tvScenicName = (TextView) holder.findView(R.id.tv_scenic_name);
        // The text is written on every bind, so a reused row always shows the current item; a null
        // dictValue shows as empty text.
        tvScenicName.setText(item.dictValue);
    }
}
