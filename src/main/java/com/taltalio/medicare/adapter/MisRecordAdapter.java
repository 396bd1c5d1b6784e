/*
 * Binds one row per month bill: tv_time shows the month, and ll_record is filled with a child view
 * built in code for each MisItem, with 1dp dividers between them. Taps on a child pass its item to
 * the listener set through setOnChildItemClickLister. The children are rebuilt every time a row is
 * bound.
 */
package com.taltalio.medicare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalio.medicare.R;
import com.taltalio.medicare.bean.MisRecord;
import com.taltalio.medicare.utils.DensityUtil;
import com.taltalio.medicare.utils.StringUtil;
import com.taltalio.medicare.utils.TimeUtils;

import java.util.List;

public class MisRecordAdapter extends CommonAdapter<MisRecord.MisBill> {

    /**
     * May be null, in which case child taps do nothing.
     */
    private OnChildItemClickLister onChildItemClickLister;

    public MisRecordAdapter(Context context, List<MisRecord.MisBill> items, int id) {
        super(context, items, id);
    }

    /**
     * Builds one record row 86dp high: a 36dp icon, then a column with the hospital name on one
     * ellipsized line and the department with the time below it, then the amount and an arrow. The
     * column has width 0 and weight 1, so it takes the leftover space and keeps the amount and
     * arrow at the right edge.
     */
    private View getView(final MisRecord.MisItem item) {
        LinearLayout linearRoot = new LinearLayout(mContext);
        ViewGroup.LayoutParams paramsRoot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(86));
        linearRoot.setGravity(Gravity.CENTER_VERTICAL);
        linearRoot.setOrientation(LinearLayout.HORIZONTAL);
        linearRoot.setLayoutParams(paramsRoot);

        ImageView imageViewIcon = new ImageView(mContext);
        LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(DensityUtil.dip2px(36), DensityUtil.dip2px(36));
        paramsIcon.setMargins(DensityUtil.dip2px(15), 0, 0, 0);
        imageViewIcon.setImageResource(R.drawable.medicare_icon_money);
        imageViewIcon.setLayoutParams(paramsIcon);

        LinearLayout linearLayout = new LinearLayout(mContext);
        ViewGroup.LayoutParams paramsLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout.LayoutParams) paramsLayout).weight = 1;
        ((LinearLayout.LayoutParams) paramsLayout).setMargins(DensityUtil.dip2px(15), 0, 0, 0);
        linearLayout.setLayoutParams(paramsLayout);

        TextView textViewHosp = new TextView(mContext);
        ViewGroup.LayoutParams paramsHosp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewHosp.setLayoutParams(paramsHosp);
        // An empty hospital name leaves the first line blank.
        if (!StringUtil.isEmpty(item.getHospitalName()))textViewHosp.setText(item.getHospitalName());
        textViewHosp.setLines(1);
        textViewHosp.setEllipsize(TextUtils.TruncateAt.END);
        textViewHosp.setTextSize(16);
        textViewHosp.setTextColor(Color.parseColor("#606060"));

        TextView textViewDate = new TextView(mContext);
        LinearLayout.LayoutParams paramsDate = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsDate.topMargin = DensityUtil.dip2px(6);
        textViewDate.setLayoutParams(paramsDate);
        textViewDate.setText(item.getDeptName() + " " + item.getTransTime());
        textViewDate.setTextSize(10);
        textViewDate.setTextColor(Color.parseColor("#9D9D9D"));

        linearLayout.addView(textViewHosp);
        linearLayout.addView(textViewDate);

        TextView textViewAmount = new TextView(mContext);
        LinearLayout.LayoutParams paramsAmount = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsAmount.leftMargin = DensityUtil.dip2px(10);
        textViewAmount.setLayoutParams(paramsAmount);
        // The fee is shown as received after the yuan sign, with no formatting.
        textViewAmount.setText("¥" + item.getTotalFee());
        textViewAmount.setTextColor(mContext.getResources().getColor(R.color.medicare_theme));
        textViewAmount.setTextSize(14);

        ImageView imageViewIconArrow = new ImageView(mContext);
        LinearLayout.LayoutParams paramsIconArrow = new LinearLayout.LayoutParams(DensityUtil.dip2px(9), DensityUtil.dip2px(14));
        paramsIconArrow.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(15), 0);
        imageViewIconArrow.setImageResource(R.drawable.medicare_icon_arrow_right);
        imageViewIconArrow.setLayoutParams(paramsIconArrow);


        linearRoot.addView(imageViewIcon);
        linearRoot.addView(linearLayout);
        linearRoot.addView(textViewAmount);
        linearRoot.addView(imageViewIconArrow);

        return linearRoot;
    }

    public void setOnChildItemClickLister(OnChildItemClickLister onChildItemClickLister) {
        this.onChildItemClickLister = onChildItemClickLister;
    }

    @Override
    protected void convert(ViewHolder holder, MisRecord.MisBill bill, int position) {
        holder.setText(R.id.tv_time, TimeUtils.getDbDateToDefine(bill.getMonth()));
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_record);
        // The row may be recycled from another month, so its old children must be removed before
        // new ones are added.
        linearLayout.removeAllViews();
        // A bill without a list shows only its month header.
        if (bill.getList() == null) return;

        for (int i = 0; i < bill.getList().size(); i++) {
            // Declared final so that each click listener captures its own item.
            final MisRecord.MisItem item = bill.getList().get(i);
            View itemView = getView(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChildItemClickLister != null) {
                        onChildItemClickLister.onChildItemClick(item);
                    }
                }
            });
            linearLayout.addView(itemView);
            // Dividers go only between items: n items give n-1 dividers. The 66dp left margin
            // equals the 15dp icon margin plus the 36dp icon plus the 15dp column margin, so each
            // divider starts under the text column.
            if (i < bill.getList().size() - 1) {
                View view = new View(mContext);
                LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(1));
                paramsView.setMargins(DensityUtil.dip2px(66), 0, 0, 0);
                view.setLayoutParams(paramsView);
                view.setBackgroundColor(mContext.getResources().getColor(R.color.medicare_bg));
                linearLayout.addView(view);
            }
        }
    }

    public interface OnChildItemClickLister {
        void onChildItemClick(MisRecord.MisItem item);
    }
}
