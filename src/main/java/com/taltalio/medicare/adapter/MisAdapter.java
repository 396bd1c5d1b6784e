/*
 * Fills one row with the recipe time, the formatted fee, the patient name, the department and the
 * doctor of a Mis.MisMainList entry.
 */
package com.taltalio.medicare.adapter;

import android.content.Context;

import com.taltalio.medicare.R;
import com.taltalio.medicare.bean.Mis;
import com.taltalio.medicare.utils.AmountUtil;

import java.util.List;

public class MisAdapter extends CommonAdapter<Mis.MisMainList> {
    public MisAdapter(Context context, List<Mis.MisMainList> items, int id) {
        super(context, items, id);
    }

    @Override
    protected void convert(ViewHolder holder, Mis.MisMainList misItem, int position) {
        // ViewHolder.setText ignores null strings, so a null field leaves whatever a recycled row
        // showed before.
        holder.setText(R.id.tv_time, misItem.getRecipeTime())
                .setText(R.id.tv_amount, AmountUtil.getFormatAmount(misItem.getFee()))
                .setText(R.id.tv_user, misItem.getName())
                .setText(R.id.tv_depart, misItem.getApplyDepaName())
                .setText(R.id.tv_doctor, misItem.getApplyDoctorName());
    }
}
