/*
 * Shows a list of IconPack items in a RecyclerView, using one of three ItemBinder layouts chosen
 * by a layout type fixed when the adapter is built. Each holder carries its own binder, which
 * inflates the row once and then fills it on every bind. Taps and long presses go through small
 * listener objects that keep the row position and read the adapter's package-visible listener
 * field at click time.
 */
package com.talnedor.lysmk.function.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnedor.opensdk.download.model.IconPack;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面填充,跳转的适配器
 */
public class IconPackAdapter<T extends IconPack> extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Public because the click callback reads the tapped item straight from this list; it is never
     * null after construction.
     */
    public List<T> items;
    /**
     * Read by ItemClickListener and ItemLongClickListener when a click happens, so it can be set
     * or changed after rows are bound.
     */
    OnItemClickListener listener = null;
    private int layoutType = -1;

    public IconPackAdapter(Context context, List<T> items) {
        this.context = context;
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<T>();
        }
        this.inflater = LayoutInflater.from(this.context);
    }

    public interface OnItemClickListener {
        // 长按事件回调
        void onItemLongClick(int position);
        // 单击事件回调
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates BinderViewHolder instances.
        BinderViewHolder binderHolder = (BinderViewHolder) holder;
        binderHolder.getBinder().bindData(items.get(position));
        // New listeners are made on each bind, each keeping the position it was bound at.
        binderHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
        binderHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row in one adapter uses the same binder type: 0 gives
        // MineFunctionHolder, 3 gives NewServiceHolder, and any other value, including the default
        // -1 or 1, gives SelectedServiceHolder.
        ItemBinder binder;
        if (layoutType == 0) { //显示5个固定的入口
            binder = new MineFunctionHolder();
        }else if(3== layoutType){
            binder = new NewServiceHolder();

        } else { //显示自定义服务列表
            binder = new SelectedServiceHolder();
        }
        View view = binder.createView(this.inflater, parent);
        return new BinderViewHolder(view, binder);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * A null list is replaced by an empty one, and the whole list is redrawn.
     */
    public void setItems(List<T> items) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<T>();
        }
        notifyDataSetChanged();
    }

    public IconPackAdapter(Context context, List<T> items, int lineType) {
        this(context, items);
        this.layoutType = lineType;
    }
}
