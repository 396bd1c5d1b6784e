/*
 * Turns a list of bill groups, each holding order details, into one flat list of rows for a
 * pinned-section list view. It inserts a month header row wherever the month changes from one
 * order to the next. buildItems flattens the data once per data set and tags each row with type 1
 * for a header or 0 for an order. getView then draws both kinds from one recycled layout by
 * showing one part and hiding the other. The currentMonth string decides how header labels read,
 * and subclasses can add per-row binding through onBindItem.
 */
package com.talnedor.lysmk.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.action.GetOrderDetailAction;
import com.talnedor.lysmk.net.action.GetOrderListAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DateRangeChecker;
import com.talnedor.lysmk.view.PinnedSectionRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * bill detail list
 */
public class BillDetailAdapter extends BaseAdapter implements PinnedSectionRefreshListView.PinnedSection {

    private final Context context;

    private final LayoutInflater inflater;

    /**
     * Rows in display order, each a BillListItem of type 1 carrying a MonthHeader or type 0
     * carrying an order; the whole list is rebuilt rather than edited in place.
     */
    protected List<BillListItem> items;

    /**
     * Current month as yyyy-MM, compared with each order's month in buildItems to choose the
     * header label.
     */
    private String currentMonth = new SimpleDateFormat("yyyy-MM").format(new Date());

    private String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private String yesterday;

    @SuppressLint("SimpleDateFormat")
    public BillDetailAdapter(Activity activity, ArrayList<GetOrderListAction.Response.ResultSetBean> data) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        // Field initializers have already set currentMonth at this point, so buildItems can
        // compare against it.
        this.items = buildItems(data);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        yesterday = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * Walks every group and every order inside it, formatting orderTime, or createTime when
     * orderTime is empty, and taking the first seven characters as the month.
     */
    private List<BillListItem> buildItems(ArrayList<GetOrderListAction.Response.ResultSetBean> data) {
        List<BillListItem> items = new ArrayList<>();

        // lastMonth carries across groups, so orders of the same month in adjacent groups share
        // one header; starting empty makes the first order always open a header.
        String lastMonth = "";
        for (GetOrderListAction.Response.ResultSetBean resultSetBean : data) {
            for (GetOrderDetailAction.Response order : resultSetBean.detail) {
                String date = TextUtils.isEmpty(order.orderTime) ? DateRangeChecker.formatDate(order.createTime.replace("T", " ")) :
                        DateRangeChecker.formatDate(order.orderTime.replace("T", " "));
                String month = date.substring(0, 7);
                if (!Objects.equals(lastMonth, month)) {
                    // The current month shows 本月. Another month of the current year shows its
                    // number without a leading zero, so month part 03 gives 3月 and 11 gives 11月.
                    // Any other year shows the full yyyy-MM text followed by 月.
                    String shouMonth;
                    if (currentMonth.equals(month)) {
                        shouMonth = "本月";
                    } else if (date.substring(0, 4).equals(currentMonth.substring(0, 4))) {
                        String preShowMoth = date.substring(5, 7);
                        if (preShowMoth.charAt(0) == '0') {
                            shouMonth = preShowMoth.charAt(1) + "月";
                        } else {
                            shouMonth = preShowMoth + "月";
                        }
                    } else {
                        shouMonth = date.substring(0, 7) + "月";
                    }

                    // The header total is the totalAmt of whichever group holds the first order of
                    // the new month.
                    MonthHeader monthHeader = new MonthHeader(shouMonth, resultSetBean.totalAmt);
                    // Type 1 marks a header row and type 0 an order row; getItemViewType and
                    // getView branch on these values.
                    items.add(new BillListItem(1, monthHeader));
                    lastMonth = month;
                }
                items.add(new BillListItem(0, order));
            }
        }

        return items;
    }


    /**
     * Replaces all rows and refreshes the date strings; notifyDataSetChanged is not called here,
     * so the caller must trigger it for the list to redraw.
     */
    public void updateData(ArrayList<GetOrderListAction.Response.ResultSetBean> data) {
        this.items = buildItems(data);

        currentMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        yesterday = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching the type values 0 and 1, so the list recycles header rows and
        // order rows separately.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Both row types inflate item_deal_detail; a recycled view is reset so that its header and
        // content sections start hidden before the branch below shows one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_deal_detail, parent, false);
            viewHolder = new ViewHolder();
            bindViews(convertView, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            resetViews(viewHolder);
        }

        if (Objects.equals(getItem(position).type, 0)) {
            GetOrderDetailAction.Response order = (GetOrderDetailAction.Response) getItem(position).getData();
            viewHolder.businessName.setText(order.title);

            String date;
            // An empty orderTime falls back to createTime, read as a compact digit string and
            // split 4-2-2 then 2-2-2 into yyyy-MM-dd HH:mm:ss; it needs at least 14 characters or
            // substring throws.
            if (TextUtils.isEmpty(order.orderTime)) {
                date = order.createTime;
                if (!TextUtils.isEmpty(date))
                    date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12) + ":" + date.substring(12, 14);
            } else {
                date = order.orderTime;
                // An all-digit orderTime goes through reformatTimestamp; any other orderTime is
                // shown as given.
                if(TextUtils.isDigitsOnly(date)) {
                    date = CommonUtils2.reformatTimestamp(date);
                }
            }

            viewHolder.time.setText(order.subTitle);
            viewHolder.date.setText(date);
            // The amount is cleared when empty so that a recycled row does not keep the previous
            // order's amount.
            if (!TextUtils.isEmpty(order.payAmount)) {
                viewHolder.amount.setText(CommonUtils2.formatAmount(order.payAmount, 1));
            } else {
                viewHolder.amount.setText("");
            }
            // A missing bizType falls back to the generic type_qitaxiaofei icon.
            if (!TextUtils.isEmpty(order.bizType)) {
                viewHolder.icon.setImageResource(CommonUtils2.getBillTypeIcon(order.bizType));
            } else {
                viewHolder.icon.setImageResource(R.drawable.type_qitaxiaofei);
            }
            // getItem returns null for position -1, so the first row shows its divider, while a
            // row directly under a month header hides it.
            final BillListItem lastItem = getItem(position - 1);
            if (lastItem == null || !Objects.equals(lastItem.type, 1)) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }
            viewHolder.content.setVisibility(View.VISIBLE);
            // The original price shows only when present and textually different from payAmount;
            // equal strings hide it.
            if (!TextUtils.isEmpty(order.originalAmount) && !order.originalAmount.equals(order.payAmount)) {
                viewHolder.originalPrice.setVisibility(View.VISIBLE);
                viewHolder.originalPrice.setText(CommonUtils2.formatAmount(order.originalAmount, 1));
            } else {
                viewHolder.originalPrice.setVisibility(View.GONE);
            }
            //中间横线
            viewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            //粘性控件
            final MonthHeader monthHeader = (MonthHeader) getItem(position).getData();
            final String month = monthHeader.month;

            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.monthHeader.setVisibility(View.VISIBLE);
            viewHolder.monthTitle.setText(month);
            // An empty total shows a dash in place of an amount.
            if (!TextUtils.isEmpty(monthHeader.total)) {
                viewHolder.countText.setText("已支出：" + "¥" + CommonUtils2.formatAmount(monthHeader.total, 1));
            } else {
                viewHolder.countText.setText("已支出：" + "¥ -");
            }
        }

        // Runs after the default binding for both row types, so a subclass override can change any
        // view set above.
        onBindItem(viewHolder, position);

        return convertView;
    }

    protected void onBindItem(ViewHolder viewHolder, int position) {
    }

    @Override
    public BillListItem getItem(int position) {
        // Returns null for any position outside the list, including negative ones, instead of
        // throwing.
        return items != null && items.size() > position && position >= 0 ? items.get(position) : null;
    }

    /**
     * Looks up each child view once per inflated row and stores the holder as the view's tag,
     * which getView reads back on recycling.
     */
    private void bindViews(View convertView, ViewHolder viewHolder) {
        viewHolder.monthHeader = (LinearLayout) convertView.findViewById(R.id.show_month);
        viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_activity_mybill_img);
        viewHolder.businessName = (TextView) convertView.findViewById(R.id.id_activity_mybill_business_name);
        viewHolder.time = (TextView) convertView.findViewById(R.id.id_activity_mybill_time_value);
        viewHolder.amount = (TextView) convertView.findViewById(R.id.id_activity_mybill_yuan_value);
        viewHolder.date = (TextView) convertView.findViewById(R.id.id_activity_mybill_day_value);
        viewHolder.monthTitle = (TextView) convertView.findViewById(R.id.id_activity_mybill_month);
        viewHolder.divider = convertView.findViewById(R.id.deliver);
        viewHolder.content = convertView.findViewById(R.id.content);
        viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_item_deal_detail_count);
        viewHolder.originalPrice = (TextView) convertView.findViewById(R.id.tv_item_deal_detail_original_price);
        resetViews(viewHolder);
        convertView.setTag(viewHolder);
    }

    /**
     * Hides both sections; getView then shows only the one the row type needs.
     */
    private void resetViews(ViewHolder viewHolder) {
        viewHolder.monthHeader.setVisibility(View.GONE);
        viewHolder.content.setVisibility(View.GONE);
    }

    /**
     * Header row data: the display label built in buildItems and the raw total string, formatted
     * later in getView.
     */
    private static final class MonthHeader {
        String month;
        String total;

        public MonthHeader(String _m, String _t) {
            this.month = _m;
            this.total = _t;
        }
    }

    @Override
    public boolean isSectionHeader(int position) {
        return Objects.equals(position, 1);
    }

    /**
     * Cached child views of one item_deal_detail row, shared by header rows and order rows.
     */
    class ViewHolder {
        ImageView icon;
        TextView time;
        TextView amount;
        TextView date;
        TextView businessName;
        TextView monthTitle;
        TextView countText;
        View divider;
        LinearLayout monthHeader;
        View content;
        TextView originalPrice;
    }
}
