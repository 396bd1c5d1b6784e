package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.action.GetMessageTypeListAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.view.RoundRectTextView;

import java.util.List;

public class NotifyTypeAdapter extends BaseListAdapter<GetMessageTypeListAction.Response.MsgTypeDetail> {
    private Context context3;

    public NotifyTypeAdapter(Context context, List<GetMessageTypeListAction.Response.MsgTypeDetail> items, int layoutResId) {
        super(context, items, layoutResId);
        context3 = context;
    }

    @Override
    public void convert(ViewHolder holder, GetMessageTypeListAction.Response.MsgTypeDetail bean, int position) {
        // Uses the remote logo when a path is given. Otherwise the icon is chosen from the type
        // name.
        if (!TextUtils.isEmpty(bean.logoPath)) {
            Glide.with(context3).load(bean.logoPath).into((ImageView) holder.findView(R.id.image_notify_type));
        } else {
            CommonUtils2.setNotificationIcon(context3, bean.msgTypeName, (ImageView)holder.findView(R.id.image_notify_type));
        }
        holder.setText2(R.id.tv_notify_content, bean.msgTypeName);

        RoundRectTextView textView = (RoundRectTextView)holder.findView(R.id.tv_notify_count);
        // unreadCnt is a string. Integer.valueOf throws on null, empty or non-numeric text. Both
        // branches set the visibility, so recycled rows are reset.
        if (Integer.valueOf(bean.unreadCnt) > 0) {
            textView.setText(bean.unreadCnt);
            textView.setVisibility(View.VISIBLE);
        } else
            textView.setVisibility(View.GONE);
    }
}
