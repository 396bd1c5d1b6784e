/*
 * Spinner adapter that lists car type options, writing each option's label into the single text
 * view of spinner_item_car_type.
 */
package com.talnedor.lysmk.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.action.MemberCardConfigAction;

import java.util.List;

public class CarTypeAdapter extends BaseListAdapter<MemberCardConfigAction.Response.DetailBean.ConfigBean.ExtraDataBean> {

    public CarTypeAdapter(Context context, List<MemberCardConfigAction.Response.DetailBean.ConfigBean.ExtraDataBean> data) {
        super(context, data, R.layout.spinner_item_car_type);
    }

    @Override
    public void convert(ViewHolder holder, MemberCardConfigAction.Response.DetailBean.ConfigBean.ExtraDataBean item, int position) {
        // A null or empty label skips the write, leaving any text the view already holds in place.
        if (!TextUtils.isEmpty(item.label)) {
            ((TextView) holder.findView(R.id.text)).setText(item.label);
        }
    }
}
