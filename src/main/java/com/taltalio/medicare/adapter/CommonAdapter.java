/*
 * Base ListView adapter that inflates a single row layout through ViewHolder and leaves the
 * binding of each item to subclasses via convert. The data list is kept by reference; setItems
 * swaps it and redraws.
 */
package com.taltalio.medicare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter
{
    protected Context mContext;
    protected List<T>  mDatas;
    protected LayoutInflater mInflater;
    private int        mLayoutId;

    /**
     * Without data, getCount returns 0 until setItems supplies a list.
     */
    public CommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        if (context != null) this.mInflater = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
    }

    public CommonAdapter(Context context, List<T> datas, int layoutId)
    {
        this.mContext = context;
        this.mDatas = datas;
        if (context != null) this.mInflater = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount()
    {
        // A null context also yields no rows, because mInflater is never created in that case.
        if (mContext == null || mDatas == null) return 0;
        return mDatas.size();
    }

    @Override
    public Object getItem(int position)
    {
        if (mDatas != null)
        return mDatas.get(position);
        else
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses the holder stored on a recycled convertView, or inflates a new row.
        final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
                mLayoutId, position);
        // For a null entry convert is skipped, so a recycled row keeps what it showed before.
        if (mDatas.get(position) != null) {
            convert(viewHolder, (T) mDatas.get(position), position);
        }
        return viewHolder.getConvertView();
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    public void setItems(List<T> items) {
        mDatas = items;
        notifyDataSetChanged();
    }
}
