/*
 * Shows a paged list of social insurance payment records for a month range, with optional
 * insurance filters passed in the launching Intent. onCreate reads the extras, builds the list
 * with SocialPayDetailAdapter, hooks SocialPayDetailsLoadMoreListener to the pull layout, then
 * requests the first page directly. Later pages come through the static requestPage hook, and
 * completeLoadmore forwards each outcome to finishLoadmore. Rows appear only once records are
 * added to details and the adapter is notified. It shares activity_payment_details with
 * PaymentDetailsActivity, so both depend on the same view ids.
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
import com.talnedor.lysmk.net.action.QuerySocialPayDetailsAction;
import com.talnedor.lysmk.view.PullToRefreshLayout;
import com.talnedor.lysmk.view.refresh.PullableListView;

import java.util.ArrayList;

public class SocialPayDetailsActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer{

    @Override
    public void initTitleBar(TitleBarViews views) {
        views.getRightText().setText(R.string.social_pay_details);
    }
    private PullToRefreshLayout refreshLayout;
    TextView resultNumView;         //共0条记录
    /**
     * Starts empty, so the list shows no rows until records are added.
     */
    ArrayList<QuerySocialPayDetailsAction.Response.Detail> details = new ArrayList<>();
    SocialPayDetailAdapter adapter;           //缴存明细适配器
    /**
     * One-based; onCreate requests the first page, and nothing in this class changes page or
     * hasMore afterwards.
     */
    int page = 1;
    boolean hasMore = true;

    private String dateFrom;    //开始日期
    private String dateTo;     //结束日期
    /**
     * accType and insCode are filters read from the Intent; if either one is "0", neither is sent.
     */
    private String accType;
    private String insCode;

    /* 加载社保缴存明细列表 */
    void loadPage(int page, final boolean isLoadmore) {
        QuerySocialPayDetailsAction.Params params = new QuerySocialPayDetailsAction.Params();
        // Both filters are sent only when neither is "0": insCode "0" with any accType leaves both
        // unset. equals is called on the extras themselves, so both must be present in the Intent.
        if(!insCode.equals("0") && !accType.equals("0")){
            params.insCode = insCode;
            params.accType = accType;
        }
        // The dates go out as monthFrom and monthTo. The page number is sent as text, so 2 becomes
        // "2", and the page size is fixed at "10" rows.
        params.monthFrom = dateFrom;
        params.monthTo = dateTo;
        params.page = page + "";
        params.rows = "10";
        // SocialPayDetailsQueryListener receives isLoadmore, and finishLoadmore acts only when it
        // is true.
        LoadingRequest<QuerySocialPayDetailsAction.Response> request = new LoadingRequest<>(params, this, getSynchronizedTag(), new SocialPayDetailsQueryListener(this, isLoadmore));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /* 供监听器调用：加载指定页 */
    static void requestPage(SocialPayDetailsActivity activity, int page, boolean isLoadmore) {
        // Forwards to loadPage for callers that hold only the activity reference.
        activity.loadPage(page, isLoadmore);
    }

    /* 供监听器调用：结束加载更多 */
    static void completeLoadmore(SocialPayDetailsActivity activity, boolean isLoadmore, boolean isSuccess) {
        // Forwards to finishLoadmore; with isLoadmore false it does nothing.
        activity.finishLoadmore(isLoadmore, isSuccess);
    }


    /* 初始化布局 */
    private void initView() {
        resultNumView = (TextView) findViewById(R.id.tv_result_num);
        // The initial zero count comes from a string resource.
        resultNumView.setText(R.string.search_result_0);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refreshLayout);
        PullableListView lvDetails = (PullableListView) findViewById(R.id.lv_notification_list);     //缴存明细列表
        // Pull-down is turned off on the list; loading goes through SocialPayDetailsLoadMoreListener on
        // refreshLayout.
        lvDetails.setPullDown(false);

        refreshLayout.setOnRefreshListener(new SocialPayDetailsLoadMoreListener(this));
        // The adapter reads the details field directly, so it must exist before the first page
        // returns.
        adapter = new SocialPayDetailAdapter();
        lvDetails.setAdapter(adapter);
    }

    /* 读取Intent中的信息 */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // The extras are read before initView and the first loadPage, and loadPage uses all four
        // of these fields.
        dateFrom = intent.getStringExtra("dateFrom");
        dateTo = intent.getStringExtra("dateTo");
        accType = intent.getStringExtra("accType");
        insCode = intent.getStringExtra("insCode");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_payment_details, this);
        setTitleBarBackground(R.color.white);
        readIntentExtras();
        initView();
        // The first page is requested with isLoadmore false, so its result never finishes a
        // load-more on refreshLayout.
        loadPage(page, false);
    }

    class SocialPayDetailAdapter extends BaseAdapter {

        private SocialPayDetailAdapter() {}

        @Override
        public int getCount() {
            // A null list and an empty list both give 0 rows.
            if (details == null || details.size() <= 0) {
                return 0;
            }
            return details.size();
        }

        @Override
        public Object getItem(int i) {
            return details.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            SocialPayDetailViewHolder holder;
            // A recycled row reuses the holder kept in its tag instead of searching for its views
            // again.
            if (convertView == null){
                convertView = LayoutInflater.from(SocialPayDetailsActivity.this).inflate(R.layout.item_social_detail,null);
                holder = new SocialPayDetailViewHolder();
                holder.monthTo = (TextView)convertView.findViewById(R.id.tv_detail_monthTo);
                holder.accName = (TextView)convertView.findViewById(R.id.tv_detail_accName);
                holder.payAmount = (TextView)convertView.findViewById(R.id.tv_detail_payAmt);
                convertView.setTag(holder);
            }else {
                holder = (SocialPayDetailViewHolder)convertView.getTag();
            }
            holder.monthTo.setText(details.get(i).monthTo);
            // accName is trimmed before display, which drops surrounding spaces; it must not be
            // null for trim to run.
            holder.accName.setText(details.get(i).accName.trim());
            // The amount gets a ¥ prefix by concatenation, which the SetTextI18n suppression above
            // covers.
            holder.payAmount.setText("¥" + details.get(i).payAmt);
            return convertView;
        }
    }

    /**
     * Holds the three text views of one row so they can be rebound when it is reused.
     */
    class SocialPayDetailViewHolder {
        TextView monthTo;   //缴费年月
        TextView accName;  //险种
        TextView payAmount;    //缴存金额
    }

    /**
     * 完成刷新操作，初始化刷新的状态
     */
    void finishLoadmore(boolean isLoadmore, boolean isSuccess) {
        // Only a load-more is finished: 0 is passed after a success and 1 after a failure.
        if (isLoadmore) {
            refreshLayout.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }
}
