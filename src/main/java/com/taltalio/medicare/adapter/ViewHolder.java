/*
 * Holds one inflated row and caches the child views looked up in it. The holder is stored as the
 * row's tag, so a recycled convertView returns the same holder with only its position updated.
 * Setters return this so calls can be chained; both setText overloads and setHtmlText ignore null
 * text.
 */
package com.taltalio.medicare.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{

    protected Context mContext;

    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    /**
     * Inflates without attaching, so the parent's layout params apply while the ListView adds the
     * row itself.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position)
    {
        this.mContext = context;
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);

        mConvertView.setTag(this);
    }


    /**
     * A recycled convertView must carry a ViewHolder tag, which means it must have been made here;
     * otherwise the cast fails. On reuse, layoutId is ignored, so a single adapter must use only
     * one row layout.
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    public int getPosition()
    {
        return mPosition;
    }


    /**
     * The first lookup of an id searches the row's tree and later lookups hit the cache. The
     * unchecked cast means a wrong target type fails at the caller's assignment.
     */
    public <T extends View> T getView(int viewId)
    {
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder gone(int viewId){
        getView(viewId).setVisibility(View.GONE);
        return this;
    }

    public ViewHolder invisible(int viewId){
        getView(viewId).setVisibility(View.INVISIBLE);
        return this;
    }

    public ViewHolder setBackground(int viewId, int resId){
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color){
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundDrawable(int viewId, Drawable drawable){
        getView(viewId).setBackgroundDrawable(drawable);
        return this;
    }


    /**
     * Parses the string with Html.fromHtml before setting it.
     */
    public ViewHolder setHtmlText(int viewId, String html){
        if (html == null) return this;
        ((TextView) getView(viewId)).setText(Html.fromHtml(html));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId){
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHolder setImageResourceAboutSex(int viewId, String result, boolean chinese, String fen, int[] colors){
        getView(viewId);
        return this;
    }

    public ViewHolder setOnCLickListener(int viewId, View.OnClickListener listener){
        getView(viewId).setOnClickListener(listener);
        return this;
    }


    public ViewHolder setText(int viewId, Spanned text){
        if (text == null) return this;
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color){
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    /**
     * False makes the view INVISIBLE, so it still takes up space; use gone to collapse it.
     */
    public ViewHolder setVisibility(int viewId, boolean visible){
        if (visible)
        getView(viewId).setVisibility(View.VISIBLE);
        else
        getView(viewId).setVisibility(View.INVISIBLE);
        return this;
    }

    public ViewHolder setText(int viewId, String text){
        if (text == null) return this;
        ((TextView) getView(viewId)).setText(text);
        return this;
    }


}
