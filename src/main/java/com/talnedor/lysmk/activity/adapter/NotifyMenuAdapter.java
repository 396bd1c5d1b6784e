/*
 * Extends the icon menu so that rows for items flagged required can show a notification count
 * badge. convert records every distinct holder it binds and hides the badge container;
 * updateNotifyCount then looks up the holder bound to each required item's position and shows or
 * hides the badge without a full rebind. The badge stays hidden after any rebind until
 * updateNotifyCount is called again.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.view.RoundRectTextView;

import java.util.ArrayList;
import java.util.List;

public class NotifyMenuAdapter extends IconMenuItemAdapter{
    /**
     * Grows by one entry for each distinct holder the list hands to convert; entries are never
     * removed.
     */
    private ArrayList<ViewHolder> holders = new ArrayList<>();

    public NotifyMenuAdapter(Context context, List<ExtNavItem> items, int layoutResId, float itemHeight) {
        super(context, items, layoutResId, itemHeight);
    }

    /**
     * For each required item, only the first holder whose current position equals that index is
     * updated; an item with no bound holder is skipped. A count of zero or less hides the
     * container.
     */
    public void updateNotifyCount(int count){
        for (int index=0; index<getCount(); index++){
            ExtNavItem item = (ExtNavItem)getItem(index);
            if(item.required){
                for (int i=0; i<holders.size(); i++){
                    ViewHolder holder = holders.get(i);
                    if(holder.getPosition() == index){
                        if(count>0) {
                            holder.setVisible(R.id.notifyContainer, true);
                            RoundRectTextView textView = (RoundRectTextView)holder.findView(R.id.notify_count_view);
                            textView.setText(String.valueOf(count));
                        }else{
                            holder.setVisible(R.id.notifyContainer, false);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, ExtNavItem item, int position) {
        super.convert(holder, item, position);
        holder.setVisible(R.id.notify_count_view, item.required);
        // Hiding the container on every bind makes a rebound row lose its badge until the count is
        // pushed again.
        holder.setVisible(R.id.notifyContainer, false);
        if(!holders.contains(holder)){
            holders.add(holder);
        }
    }
}
