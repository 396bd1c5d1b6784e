/*
 * Caches a list adapter's inflated row view and the child views looked up in it. obtain either
 * inflates a fresh row and stores the holder in that row's tag, or pulls the holder back from a
 * recycled row's tag and updates its position. findView then memoises lookups by id, and the
 * setters return this so calls can be chained.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;

/**
 * 列表视图的ViewHolder
 */
public class ViewHolder {
    /**
     * Maps resource ids to child views and is filled lazily by findView.
     */
    private final SparseArray<View> views;
    private final Context context;
    private final View convertView;
    private final int layoutId;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.layoutId = layoutId;
        this.position = position;
        this.views = new SparseArray<>();
        // Inflating with attachToRoot false leaves adding the row to the list, while the row still
        // gets layout params from the parent.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // 保存到view的tag中
        convertView.setTag(this);
    }

    /**
     * 获取ViewHolder实例
     * 
     * @param context 上下文环境
     * @param convertView 复用的view
     * @param parent 视图的父容器
     * @param layoutId view的资源id
     * @param position 数据项在数据源中的位置
     * @return holder 新的holder或复用的holder
     */
    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // A recycled view must carry a ViewHolder tag, and layoutId is not rechecked, so only
            // rows of the same layout should be passed in.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    /**
     * 获取当前数据项在数据源中的位置
     */
    public int getPosition() {
        return position;
    }

    public ViewHolder setVisible(int viewId, boolean show) {
        View view = findView(viewId);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * A true isDisabled gives gray text, and false gives the app blue.
     */
    public ViewHolder setTextColorState(int viewId, boolean isDisabled) {
        TextView textView = findView(viewId);
        if (isDisabled)
            textView.setTextColor(context.getResources().getColor(R.color.gray));
        else
            textView.setTextColor(context.getResources().getColor(R.color.blue_app));
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A missing id also caches null, so the lookup repeats on the next call and the method
        // returns null.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T)view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setText2(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置文本框内容颜色变淡
     */
    public ViewHolder setTextDimmed(int viewId, boolean selected) {
        // Only a true flag changes the colour; false leaves whatever colour the view already has.
        TextView viewText = findView(viewId);
        if (selected)
            viewText.setTextColor(context.getResources().getColor(R.color.gray_3c));
        return this;

    }
}
