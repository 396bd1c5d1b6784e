/*
 * Holds a RecyclerView item view together with the ItemBinder that built it, so each later bind
 * goes back to that binder's views.
 */
package com.talnedor.lysmk.function.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * ItemHolder包装类
 */

public class BinderViewHolder<T> extends RecyclerView.ViewHolder {
    private ItemBinder<T> binder;

    public BinderViewHolder(View itemView, ItemBinder<T> binder) {
        super(itemView);
        // Scales the item view once, when the holder is made, before any data is bound.
        AutoUtils.autoSize(itemView);
        this.binder = binder;
    }

    public ItemBinder<T> getBinder() {
        return binder;
    }
}
