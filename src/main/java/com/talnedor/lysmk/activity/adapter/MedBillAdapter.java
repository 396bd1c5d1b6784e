/*
 * Turns a list of medical bill records into a single list that mixes month header rows (type 1)
 * and bill rows (type 0) for a list view with pinned section headers. buildItems walks the records
 * in order and inserts a header whenever the month differs from the previous record's. The labels
 * depend on today's month, today's date and yesterday's date, which are captured as strings at
 * construction and recomputed by refreshList. getView inflates one layout that holds both a header
 * part and a bill part, hides both, then shows the one that matches the row type.
 */
package com.talnedor.lysmk.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.action.GetMedListAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DateRangeChecker;
import com.talnedor.lysmk.view.PinnedSectionRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class MedBillAdapter extends BaseAdapter implements PinnedSectionRefreshListView.PinnedSection {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Current month as "yyyy-MM", compared with each record's month prefix to pick the header
     * wording.
     */
    private String monthFormatted = new SimpleDateFormat("yyyy-MM").format(new Date());
    private String yesterdayFormatted;
    private String todayFormatted = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Entries are type 1 with a String label or type 0 with a ResultSetBean; getView casts
     * getData() according to that type.
     */
    private List<BillListItem> items;

    @SuppressLint("SimpleDateFormat")
    public MedBillAdapter(Activity activity, ArrayList<GetMedListAction.Response.ResultSetBean> medBillList) {
        context = activity;
        inflater = LayoutInflater.from(context);
        items = buildItems(medBillList);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -1);
        // Yesterday is derived by stepping the calendar back one day, so month and year boundaries
        // are handled by Calendar.
        yesterdayFormatted = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * Assumes records arrive grouped by month: a header is emitted only when the month changes
     * from the previous record, so records from one month split apart by others would produce
     * repeated headers. The first record always gets a header, because its seven-character month
     * never equals the initial empty string.
     */
    private List<BillListItem> buildItems(ArrayList<GetMedListAction.Response.ResultSetBean> medBillList) {
        List<BillListItem> billListItems = new ArrayList<>();

        String lastReceivedMonth = "";  // 上一条已处理数据所属的月份
        for (GetMedListAction.Response.ResultSetBean bean : medBillList) {
            // Rewrites createTime on the caller's bean in place, so later code such as getView
            // reads the normalized value.
            bean.createTime = DateRangeChecker.normalizeDateTime(bean.createTime.replace("T", " "));
            String time = bean.createTime;

            // 将“时间”转换为‘年-月’格式
            String monthStr = time.substring(0, 7);

            // 判断需不需要显示月份的header
            // 当时间不在同一个月时，显示该月份的header
            if (!Objects.equals(lastReceivedMonth, monthStr)) {
                // 判断是不是当前月，都不是直接拿月文字描述，月份满足是输入月份，直接显示“本月”，否则显示为xx 月
                String upperMonthName;
                // Three wordings: the current month shows "本月"; another month of the current year
                // shows the month number without a leading zero, so "08" becomes "8月"; any other
                // year shows the full "yyyy-MM" followed by "月".
                if (monthFormatted.equals(monthStr)) {
                    //month heeader 只显示月，不显示年份， 除非每年的数据
                    upperMonthName = "本月";
                } else if (time.substring(0, 4).equals(monthFormatted.substring(0, 4))) {
                    String string = time.substring(5, 7);
                    if (string.charAt(0) == '0'){
                        upperMonthName = string.charAt(1) + "月";
                    } else {
                        upperMonthName = string + "月";
                    }
                } else {
                    upperMonthName = time.substring(0, 7) + "月";
                }
                // 类型1：月份标题
                billListItems.add(new BillListItem(1, upperMonthName));
                // Updated only when a header is added, which is enough because the value only
                // changes at month boundaries.
                lastReceivedMonth = monthStr;
            }
            // 如果输入数据在同一个月，直接增加数据进去，这样就可以按照月份分类存储数据
            // 类型0：账单数据
            billListItems.add(new BillListItem(0, bean));
        }
        return billListItems;
    }

    /**
     * Rebuilds the rows and refreshes the date strings; it does not call notifyDataSetChanged, so
     * redrawing is left to the caller.
     */
    public void refreshList(ArrayList<GetMedListAction.Response.ResultSetBean> medBillList) {
        items = buildItems(medBillList);
        monthFormatted = new SimpleDateFormat("yyyy-MM").format(new Date());
        todayFormatted = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -1);
        yesterdayFormatted = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    @Override
    public boolean isSectionHeader(int viewType) {
        // Only month header rows (type 1) are reported as pinnable sections.
        return Objects.equals(viewType, 1);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching the 0 and 1 type codes stored in the items.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View resultView;
        // A recycled view carries its holder in its tag; both halves are hidden first so that only
        // the part for the current row type is shown again below.
        if (convertView != null) {
            resultView = convertView;
            holder = (ViewHolder) resultView.getTag();
            hideHolderViews(holder);
        } else {
            resultView = inflater.inflate(R.layout.item_deal_detail_for_med, parent, false);
            holder = new ViewHolder();
            initHolder(resultView, holder);
        }

        int type = getItem(position).type;
        if(Objects.equals(type, 0)){
            GetMedListAction.Response.ResultSetBean bill = (GetMedListAction.Response.ResultSetBean) getItem(position).getData();

            holder.titleText.setText(bill.title);
            // The first ten characters, "yyyy-MM-dd", are compared as strings with today and
            // yesterday.
            String day = bill.createTime.substring(0, 10);
            holder.timeText.setText(bill.subTitle);

            if (isToday(day)) {
                holder.dayText.setText("今天");
            } else if (isYesterday(day)){
                holder.dayText.setText("昨天");
            } else {
                // Older days show as "MM / dd", taken from fixed character positions in the
                // normalized createTime.
                holder.dayText.setText(bill.createTime.substring(5, 7) + " / " + bill.createTime.substring(8, 10));
            }
            holder.amountText.setText(CommonUtils2.formatAmount(bill.amount, 1));

            // Every bill row uses the icon for the fixed type code "02", whatever the bill.
            holder.icon.setImageResource(CommonUtils2.getBillTypeIcon("02"));


            // 上一项是月份标题时隐藏分隔线
            if (Objects.equals(getItem(position - 1).type, 1)) {
                holder.deliverText.setVisibility(View.GONE);
            } else {
                holder.deliverText.setVisibility(View.VISIBLE);
            }
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            String upperMonthLabel = (String) getItem(position).getData();
            // Header rows never show the divider; the bill part stays hidden from the reset above.
            holder.deliverText.setVisibility(View.GONE);
            holder.monthHeader.setVisibility(View.VISIBLE);
            holder.monthText.setText(upperMonthLabel);
        }

        return resultView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public BillListItem getItem(int position) {
        // Returns null for positions at or beyond the end instead of throwing.
        if (items == null || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    class ViewHolder {
        LinearLayout monthHeader;
        TextView monthText;
        View contentView;
        ImageView icon;
        TextView titleText;
        TextView timeText;
        TextView dayText;
        TextView amountText;
        TextView deliverText;
    }

    /**
     * Looks up the views once per inflated layout and stores the holder as the view's tag so that
     * recycled views skip findViewById.
     */
    private void initHolder(View resultView, ViewHolder holder) {
        holder.monthHeader = (LinearLayout) resultView.findViewById(R.id.show_month);

        holder.icon = (ImageView) resultView.findViewById(R.id.id_activity_mybill_img);
        holder.titleText = (TextView) resultView.findViewById(R.id.id_activity_mybill_business_name);
        holder.timeText = (TextView) resultView.findViewById(R.id.id_activity_mybill_time_value);
        holder.amountText = (TextView) resultView.findViewById(R.id.id_activity_mybill_yuan_value);
        holder.dayText = (TextView) resultView.findViewById(R.id.id_activity_mybill_day_value);

        holder.monthText = (TextView) resultView.findViewById(R.id.id_activity_mybill_month);
        holder.deliverText = (TextView) resultView.findViewById(R.id.deliver);
        holder.contentView = resultView.findViewById(R.id.content);

        hideHolderViews(holder);
        resultView.setTag(holder);
    }

    private void hideHolderViews(ViewHolder holder) {
        holder.monthHeader.setVisibility(View.GONE);
        holder.contentView.setVisibility(View.GONE);
    }

    // 判断是否为今天
    private boolean isToday(String time) {
        // Exact string match against the "yyyy-MM-dd" form captured at construction or in
        // refreshList.
        return time.equals(todayFormatted);
    }

    private boolean isYesterday(String time) {
        return time.equals(yesterdayFormatted);
    }
}
