/*
 * Binds hospital names into tv_name. When a search key is set through setKey, every character of
 * the name that also appears in the key is coloured blue; otherwise the name is shown as plain
 * text.
 */
package com.taltalio.medicare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.taltalio.medicare.R;
import com.taltalio.medicare.bean.HospList;
import com.taltalio.medicare.utils.StringUtil;

import java.util.List;

public class HospAdapter extends CommonAdapter<HospList.Hosp> {

    public String key;

    public HospAdapter(Context context, List<HospList.Hosp> items, int id) {
        super(context, items, id);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void convert(ViewHolder holder, HospList.Hosp hosp, int position) {
        // With no key or no name, plain text is shown; a null name is then ignored by setText,
        // leaving the recycled row's old text.
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(hosp.getHospName())) {
            holder.setText(R.id.tv_name, hosp.getHospName());
            return;
        }
        TextView textView = holder.getView(R.id.tv_name);
        SpannableStringBuilder style = new SpannableStringBuilder(hosp.getHospName());
        // Highlight every character of the name that also occurs in the search key
        for (int j = 0; j < hosp.getHospName().length(); j++) {
            // Matching is per character, not by substring. For example, key "ab" and name "cab"
            // colour indexes 1 and 2.
            if (key.contains(hosp.getHospName().substring(j, j+1)))
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#157DFB")), j, j+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(style);
    }
}
