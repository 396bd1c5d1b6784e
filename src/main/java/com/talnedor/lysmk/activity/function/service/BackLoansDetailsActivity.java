/*
 * Lists loan repayment records for a date range taken from the launching intent. onCreate reads
 * the range, sets up a list that loads more on pull-up, and sends a loan information query.
 * loadPage fetches one ten-row page of records for the current contId and range. Results go to
 * listener objects that receive this activity and can reach its package-visible fields. The
 * adapter draws whatever is in details, so rows appear only after that list is filled and the
 * adapter is notified.
 */
package com.talnedor.lysmk.activity.function.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.XmAccumFundLoansDetailsQAction;
import com.talnedor.lysmk.net.action.XmAccumFundLoansQAction;
import com.talnedor.lysmk.view.PullToRefreshLayout;
import com.talnedor.lysmk.view.refresh.PullableListView;

import java.util.ArrayList;

public class BackLoansDetailsActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer {

    /**
     * Sent with every page request; nothing in this class assigns it, so it stays null until set
     * from outside.
     */
    String contId;
    final ArrayList<XmAccumFundLoansDetailsQAction.Response.Detail> details = new ArrayList<>();
    int page = 1;    //还贷流水查询的分页
    boolean hasMore = true;
    private String startDate;
    private String endDate;
    private PullToRefreshLayout refreshLayout;
    DetailAdapter adapter;

    /**
     * Builds a records query for one page and posts it as a loading request. append is not used
     * here; it is only handed to BackLoansDetailsListener.
     */
    void loadPage(int page, boolean append) {
        XmAccumFundLoansDetailsQAction.Params params = new XmAccumFundLoansDetailsQAction.Params();
        params.contId = contId;
        params.dateFrom = startDate;
        params.dateTo = endDate;
        // Page and row count are sent as strings. Page 3 becomes "3", and with ten rows per page
        // that asks for records 21 to 30.
        params.page = page + "";
        params.rows = "10";
        LoadingRequest request = new LoadingRequest<>(params, this, getSynchronizedTag(), new BackLoansDetailsListener(this, append));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /**
     * Sends the loan information query with default params. isRefresh is only passed on to
     * BackLoansQueryListener, and onCreate calls this with false.
     */
    private void loadLoansInfo(boolean isRefresh){
        XmAccumFundLoansQAction.Params params = new XmAccumFundLoansQAction.Params();
        LoadingRequest request = new LoadingRequest<>(params, this, getSynchronizedTag(), new BackLoansQueryListener(this, isRefresh));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void initView(){
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refreshLayout);
        PullableListView mLvDetailsList= (PullableListView) findViewById(R.id.lv_notification_list);
        // Pull-down is switched off on the list; the refresh listener set next is given this
        // activity.
        mLvDetailsList.setPullDown(false);
        refreshLayout.setOnRefreshListener(new BackLoansLoadMoreListener(this));
        adapter = new DetailAdapter();
        mLvDetailsList.setAdapter(adapter);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Either extra may be absent, and the matching date then stays null.
        startDate = intent.getStringExtra("dateFrom");
        endDate = intent.getStringExtra("dateTo");
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews){
        titleBarViews.getRightText().setText(R.string.history_loans_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_back_loans_details, this);
        setTitleBarBackground(R.color.white);
        readIntentExtras();
        initView();
        // Only the loan information query runs at creation; no page of records is requested
        // directly here.
        loadLoansInfo(false);
    }

    /**
     * Reads the outer details list on every call, so changes to it show after
     * notifyDataSetChanged.
     */
    class DetailAdapter extends BaseAdapter{

        private DetailAdapter() {}

        @Override
        public int getCount() {
            return details.size() > 0 ? details.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DetailViewHolder vh;
            // A row is inflated only when no recycled view is given. Its four text views are
            // cached in the tag, so recycled rows skip the lookups.
            if(convertView == null) {
                convertView = LayoutInflater.from(BackLoansDetailsActivity.this).inflate(R.layout.item_details_back_loans, null);
                vh = new DetailViewHolder();
                vh.dateView = (TextView) convertView.findViewById(R.id.tv_detail_loanDate);
                vh.typeView = (TextView) convertView.findViewById(R.id.tv_detail_loanDetailType);
                vh.amountView = (TextView) convertView.findViewById(R.id.tv_detail_loanAmt);
                vh.balanceView = (TextView) convertView.findViewById(R.id.tv_detail_loanBalance);
                convertView.setTag(vh);
            } else {
                vh = (DetailViewHolder) convertView.getTag();
            }
            vh.dateView.setText(details.get(position).loanDate);
            vh.typeView.setText(details.get(position).loanDetailType);
            // Values are shown as stored with a yen sign in front, so loanAmt "1200.00" becomes
            // "¥1200.00"; no number formatting is applied.
            vh.amountView.setText("¥" + details.get(position).loanAmt);
            vh.balanceView.setText("¥" + details.get(position).loanBalance);
            return convertView;
        }
    }

    class DetailViewHolder{
        TextView dateView;
        TextView typeView;
        TextView amountView;
        TextView balanceView;
    }

    /**
     * Ends the pull-up with status 0 on success and 1 on failure; when loadmore is false nothing
     * is ended here.
     */
    void finishLoadMore(boolean loadmore, boolean success) {
        if (loadmore)//上拉加载
            refreshLayout.loadmoreFinish(success ? 0 : 1);
    }
}
