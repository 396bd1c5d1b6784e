/*
 * Binds notification messages to rows showing a formatted creation time, the subtype name, the
 * title, an icon and an unread marker. setReadState changes one message's read flag in the backing
 * item and re-runs binding so that the marker updates.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.action.GetMessageListAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DateRangeChecker;

import java.util.List;

public class MessageListAdapter extends BaseListAdapter<GetMessageListAction.Response.MsgDetail> {

    /**
     * The same URL is passed to setNotificationIcon for every row; nothing in the message bean
     * affects the icon.
     */
    private String placeholderUrl;

    public MessageListAdapter(Context context, List<GetMessageListAction.Response.MsgDetail> items, int layoutResId,
                              String placeholderUrl) {
        super(context, items, layoutResId);
        this.placeholderUrl = placeholderUrl;
    }

    @Override
    public void convert(ViewHolder holder, GetMessageListAction.Response.MsgDetail bean, int position) {
        String dateStr = bean.createTime;
        TextView timeView = (TextView) holder.findView(R.id.notify_time);
        // The raw createTime string goes straight to DateRangeChecker.formatNotifyTime, which
        // decides the text shown.
        timeView.setText(DateRangeChecker.formatNotifyTime(dateStr));
        TextView typeView = (TextView) holder.findView(R.id.message_type);
        typeView.setText(bean.msgSubTypeName);
        TextView contentView = (TextView) holder.findView(R.id.notification_content);
        contentView.setText(bean.title);
        CommonUtils2.setNotificationIcon(context, placeholderUrl, (ImageView) holder.findView(R.id.notification_img));
        // Any readFlag above zero counts as read and hides the marker; zero or negative shows it.
        // INVISIBLE keeps the marker's space in the layout.
        if (bean.readFlag > 0)
            holder.findView(R.id.img_new_message).setVisibility(View.INVISIBLE);
        else
            holder.findView(R.id.img_new_message).setVisibility(View.VISIBLE);

    }

    /**
     * Writes 1 or 0 into the item at that position, then asks the list to rebind so convert shows
     * the new marker state.
     */
    public void setReadState(boolean isRead, int position) {
        GetMessageListAction.Response.MsgDetail bean = getItem(position);
        if (isRead)
            bean.readFlag = 1;
        else
            bean.readFlag = 0;
        notifyDataSetChanged();
    }
}
