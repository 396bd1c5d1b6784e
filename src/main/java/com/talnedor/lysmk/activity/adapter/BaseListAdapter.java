/*
 * Binds a list of items to rows built from one layout resource: getView obtains a ViewHolder for
 * the row, lets the subclass fill it through convert, then returns the holder's view. Subclasses
 * supply only convert, while counting, item lookup and ids come from here.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final int layoutId;
    private List<T> items;
    protected final Context context;

    public BaseListAdapter(Context context, List<T> objects, int layoutId) {
        this.context = context;
        this.items = objects;
        this.layoutId = layoutId;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {

        // A null list reports zero rows, so getItem, which reads the list directly, is not reached
        // for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, layoutId,
                position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * 抽相方法，由子类实现
     *
     * @param holder
     * @param item
     */
    public abstract void convert(ViewHolder holder, T item, int position);
}
