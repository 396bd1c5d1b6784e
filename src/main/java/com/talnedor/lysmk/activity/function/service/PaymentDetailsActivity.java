/*
 * Shows a paged list of housing-fund deposit records for a date range taken from the launching
 * Intent. onCreate reads dateFrom and dateTo, wires the list to PaymentDetailAdapter and the pull
 * layout to LoadMoreListener, then starts only the person-info query; it never requests a page
 * itself. Page requests go through loadPage, which callers outside the class reach through the
 * static requestPage hook. Each page's outcome is closed through completeLoadmore, which calls
 * finishLoadmore. The adapter renders whatever is in details, so rows appear only once records are
 * added there and the adapter is notified.
 */
package com.talnedor.lysmk.activity.function.service;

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
import com.talnedor.lysmk.net.action.XmAccumFundPerDetailsQAction;
import com.talnedor.lysmk.net.action.XmAccumulationFundPersonAction;
import com.talnedor.lysmk.view.PullToRefreshLayout;
import com.talnedor.lysmk.view.refresh.PullableListView;

import java.util.ArrayList;

/**
 * 公积金缴存明细页面
 */

public class PaymentDetailsActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer {

    @Override
    public void initTitleBar(TitleBarViews views) {
        views.getRightText().setText("缴存明细");
    }

    private PullToRefreshLayout refreshLayout;
    /**
     * Package-private, like details, adapter, page and hasMore, so other classes in this package
     * can read and change it.
     */
    TextView resultNumView;


    /**
     * Backing list for PaymentDetailAdapter; it starts empty, so the adapter reports 0 rows until
     * records are added.
     */
    ArrayList<XmAccumFundPerDetailsQAction.Response.Detail> details = new ArrayList<>();

    PaymentDetailAdapter adapter;

    /**
     * One-based page counter; nothing in this class changes it or hasMore after they start at 1
     * and true.
     */
    int page = 1;
    boolean hasMore = true;
    /**
     * account and bankNo go into every page request but are not assigned in this class, so they
     * must be set before loadPage runs or the request carries nulls.
     */
    String account;
    String bankNo;

    private String dateFrom;
    private String dateTo;

    /* 加载公积金明细列表 */
    void loadPage(int page,final boolean isLoadmore) {
        // Builds one page request with the account, bank number and the Intent's date range. The
        // page number is sent as text, so page 3 becomes "3", and the page size is fixed at "10"
        // rows.
        XmAccumFundPerDetailsQAction.Params params = new XmAccumFundPerDetailsQAction.Params();
        params.bankNo = bankNo;
        params.account = account;
        params.dateFrom = dateFrom;
        params.dateTo = dateTo;
        params.page = page + "";
        params.rows = "10";
        // isLoadmore is handed to DetailsPageListener, and finishLoadmore acts on it only when it
        // is true. The request carries getSynchronizedTag() from the base activity and is posted
        // through the RequestLauncher instance.
        LoadingRequest<XmAccumFundPerDetailsQAction.Response> request = new LoadingRequest<>(params, this, getSynchronizedTag(), new DetailsPageListener(this,isLoadmore));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    /* 供监听器调用：加载指定页 */
    static void requestPage(PaymentDetailsActivity activity, int page, boolean isLoadmore) {
        // Forwards to loadPage for callers that hold only the activity reference.
        activity.loadPage(page, isLoadmore);
    }

    /* 供监听器调用：结束加载更多 */
    static void completeLoadmore(PaymentDetailsActivity activity, boolean isLoadmore, boolean isSuccess) {
        // Forwards to finishLoadmore; with isLoadmore false it does nothing.
        activity.finishLoadmore(isLoadmore, isSuccess);
    }


    /* 查询公积金个人信息 */
    private void loadPersonInfo(boolean isShowLoading) {
        // The person-info query sends empty Params. Its result goes to AccountInfoListener
        // together with isShowLoading, which onCreate passes as false.
        XmAccumulationFundPersonAction.Params params = new XmAccumulationFundPersonAction.Params();
        LoadingRequest<XmAccumulationFundPersonAction.Response> request = new LoadingRequest<>(params, this, getSynchronizedTag(), new AccountInfoListener(this,isShowLoading));
        RequestLauncher.getInstance().doLoadingPost(request);
    }




    /* 初始化布局 */
    private void initView() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refreshLayout);
        resultNumView = (TextView) findViewById(R.id.tv_result_num);
        // Shows zero records until a query result changes it.
        resultNumView.setText("共0条记录");
        PullableListView lvDetails = (PullableListView)findViewById(R.id.lv_notification_list);
        // Pull-down is disabled on the list; refreshLayout's events go to LoadMoreListener.
        lvDetails.setPullDown(false);

        refreshLayout.setOnRefreshListener(new LoadMoreListener(this));
        // The adapter is created before any data arrives and reads the details field directly.
        adapter = new PaymentDetailAdapter();
        lvDetails.setAdapter(adapter);
    }

    /* 读取Intent中的信息 */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Both dates come straight from the extras and may be null if the launcher left them out;
        // every page request sends them unchanged.
        dateFrom = intent.getStringExtra("dateFrom");
        dateTo = intent.getStringExtra("dateTo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and the extras must be read
        // before any request uses dateFrom and dateTo.
        setContentLayout(R.layout.activity_payment_details, this);
        setTitleBarBackground(R.color.white);
        readIntentExtras();
        initView();
        // Only the person-info query starts here; onCreate requests no detail page directly.
        loadPersonInfo(false);
    }

    class PaymentDetailAdapter extends BaseAdapter {

        private PaymentDetailAdapter() {}

        @Override
        public int getCount() {
            // A null list and an empty list both give 0 rows, so the ListView shows nothing
            // instead of failing.
            if (details == null || details.size() <= 0){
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
            // The row position doubles as the item id, so ids stay stable only while details keeps
            // its order.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            PaymentDetailViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so findViewById runs once per
            // inflated row and not on every bind.
            if (convertView == null){
                // With a null parent, the layout parameters of the row's root are not applied
                // against the ListView.
                convertView = LayoutInflater.from(PaymentDetailsActivity.this).inflate(R.layout.item_details_list,null);
                holder = new PaymentDetailViewHolder();
                holder.chargeDateView = (TextView)convertView.findViewById(R.id.tv_detail_chargeDate);
                holder.remarkView = (TextView)convertView.findViewById(R.id.tv_detail_remark);
                holder.amountView = (TextView)convertView.findViewById(R.id.tv_detail_amount);
                holder.balanceView = (TextView)convertView.findViewById(R.id.tv_detail_balance);
                convertView.setTag(holder);
            }else {
                holder = (PaymentDetailViewHolder)convertView.getTag();
            }
            holder.chargeDateView.setText(details.get(i).chargeDate);
            holder.remarkView.setText(details.get(i).remark);
            holder.amountView.setText(details.get(i).amount);
            // Balance gets a ¥ prefix while amount is shown as received; through string
            // concatenation, a null balance would display as "¥null".
            holder.balanceView.setText("¥" + details.get(i).balance);
            return convertView;
        }
    }



    /**
     * Holds the four text views of one row so getView can rebind them without searching the view
     * tree again.
     */
    class PaymentDetailViewHolder {
        TextView chargeDateView;   //变动日期
        TextView remarkView;  //缴存类型
        TextView amountView;    //缴存金额
        TextView balanceView;   //账户余额
    }



    /**
     * 完成刷新操作，初始化刷新的状态
     */
    void finishLoadmore(boolean isLoadmore,boolean isSuccess) {
        // Only a load-more is finished: 0 is passed after a success and 1 after a failure.
        if (isLoadmore) {
            refreshLayout.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }
}
