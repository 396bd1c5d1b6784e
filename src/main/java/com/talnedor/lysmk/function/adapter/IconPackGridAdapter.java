/*
 * Feeds a grid-style AdapterView with IconPack items, showing the name and bitmap of at most the
 * first five. Rows are inflated once and then reused through a tag-held view holder.
 */
package com.talnedor.lysmk.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.opensdk.download.model.IconPack;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面填充,跳转的适配器
 */
public class IconPackGridAdapter<T extends IconPack> extends BaseAdapter {
    private Context context;
    private List<T> items;
    /**
     * Upper bound on shown items used by getCount.
     */
    public final int MAX_COUNT = 5; //列表固定显示5个icon
    private double ratio = 0.42;

    /**
     * The list is kept by reference; null becomes an empty list so getCount never sees null.
     */
    public IconPackGridAdapter(Context context, List<T> items, double ratio) {
        this.context = context;
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<T>();
        }
        this.ratio = ratio;
    }

    /**
     * Swaps in a new list, or an empty one for null, and asks the view to redraw.
     */
    public void setItems(List<T> items) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<T>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the visible count: 3 items gives 3, 8 items gives 5, so the items beyond the fifth
        // are never requested.
        if (items.size() <= MAX_COUNT) {
            return items.size();
        }
        return MAX_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is taken from the item's hashCode.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconPack pack = items.get(position);
        IconViewHolder holder = null;
        // Inflates and scales only for a new row; a recycled row gets its holder back from the
        // view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_function, parent, false);
            holder = new IconViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (IconViewHolder) convertView.getTag();
        }

        // Runs for both new and recycled rows so recycled views never keep an earlier item's text
        // or image.
        holder.title.setText(pack.getName());
        holder.icon.setImageBitmap(pack.getBitMap());
        return convertView;
    }

    private class IconViewHolder {
        public TextView title;
        public ImageView icon;
    }

}
