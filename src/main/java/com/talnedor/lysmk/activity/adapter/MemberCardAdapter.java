/*
 * Shows one row per member card configuration: a logo loaded by Glide from the card's picture
 * resource, or the app icon when there is none, and the card name. Each bind writes both the image
 * and the text, so recycled rows never keep another card's data.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.action.MemberCardConfigAction;

import java.util.List;

public class MemberCardAdapter extends BaseListAdapter<MemberCardConfigAction.Response.DetailBean> {
    /**
     * Stored separately so that the Glide request is tied to the context passed in here.
     */
    private Context context2;

    public MemberCardAdapter(Context context, List<MemberCardConfigAction.Response.DetailBean> items) {
        super(context, items, R.layout.item_member_card_config);
        context2 = context;
    }

    @Override
    public void convert(ViewHolder holder, final MemberCardConfigAction.Response.DetailBean bean, int position) {
        // A null picResource or an empty logo URL falls back to the bundled icon, which also
        // replaces any image left on a recycled row.
        if(bean.picResource != null && !TextUtils.isEmpty(bean.picResource.logo)) {
            Glide.with(context2).load(bean.picResource.logo).into((ImageView) holder.findView(R.id.iv_card));
        } else {
            ImageView imageView = (ImageView) holder.findView(R.id.iv_card);
            imageView.setImageResource(R.mipmap.app_icon_xmsmk);
        }
        // When cardName is empty, the text is cleared so a recycled row does not keep another card's name.
        if(!TextUtils.isEmpty(bean.cardName)) {
            TextView textView = (TextView) holder.findView(R.id.tv_card_name);
            textView.setText(bean.cardName);
        } else {
            TextView textView = (TextView) holder.findView(R.id.tv_card_name);
            textView.setText("");
        }
    }
}
