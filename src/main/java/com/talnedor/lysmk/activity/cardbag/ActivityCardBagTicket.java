/*
 * Shows a paged list of card-bag tickets. onCreate wires the list, adapter and listeners, then
 * calls loadTickets for the first page. loadTickets posts a request built from the current
 * pageIndex, and TicketListRequestListener handles the response. The refresh and load-more
 * listeners are the other entry points into this flow. onCreate registers the event bus and
 * onDestroy unregisters it; in between, PackItem events go to the NativePackLauncher presenter.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.view.inject.ViewInjector;

import com.bumptech.glide.Glide;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.BaseListAdapter;
import com.talnedor.lysmk.activity.adapter.ViewHolder;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.CardBagTicketAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DensityUtils;
import com.talnedor.lysmk.view.RefreshableListView;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.dorsaza.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ActivityCardBagTicket extends BaseActivity {

    /**
     * Filled by ViewInjector.inject in onCreate, so it is null until that call has run.
     */
    @ViewInject(R.id.rlv_common_list)
    RefreshableListView rlvList;

    /**
     * onCreate hands this adapter the same list instance held in tickets.
     */
    CardBagTicketAdapter adapter;
    List<CardBagTicketAction.CardBagTicketBean> tickets;
    NativePackLauncher presenter;

    View footerView;
    /**
     * One-based page number that loadTickets sends as params.page. The first load asks for page 1.
     */
    int pageIndex = 1;

    /**
     * Starts true, and nothing in this class changes it.
     */
    boolean canLoadMore = true;
    TextView emptyView;

    /**
     * Inflates the footer with no parent and keeps a reference in footerView, so the footer can
     * later be found or removed.
     */
    final void addBottomMoreFooter(ListView list) {
        footerView = LayoutInflater.from(this).inflate(R.layout.chinaums_bottom_more, null);
        list.addFooterView(footerView);
    }

    /**
     * A tap on the empty view goes to TicketRetryClickListener.
     */
    final void initEmptyView() {
        emptyView = (TextView) View.inflate(this, R.layout.common_list_empty_view, null);
        emptyView.setText(R.string.have_no_usable_ticket);
        emptyView.setOnClickListener(new TicketRetryClickListener(this));
    }

    /**
     * Reads pageIndex at call time, so a caller must set the page before calling. Each call asks
     * for 20 items with status "1", and the request is tagged with getRequestTag().
     */
    final void loadTickets() {
        CardBagTicketAction.Params params = new CardBagTicketAction.Params();
        params.page = pageIndex;
        params.pageSize = 20;
        params.status = "1";
        LoadingRequest request = new LoadingRequest<>(params, this,
                getRequestTag(), new TicketListRequestListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    public static void start(Context cxt) {
        cxt.startActivity(new Intent(cxt, ActivityCardBagTicket.class));
    }

    /**
     * Restyles the title bar's left text into a white, rounded notification button. The cast needs
     * that view's parent to be a RelativeLayout; any other parent throws ClassCastException. The
     * margin (20dp) and height (25dp) are converted to pixels for the current density.
     */
    @Override
    public void initTitleBar(TitleBarViews titleBar) {
        super.initTitleBar(titleBar);
        titleBar.getRightText().setText(R.string.card_bag_ticket);
        TextView noticeBtn = titleBar.getLeftText();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) noticeBtn.getLayoutParams();
        lp.rightMargin = DensityUtils.dip2px(this, 20);
        lp.height = DensityUtils.dip2px(this, 25);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);

        noticeBtn.setBackgroundResource(R.drawable.bg_card_bag_ticket_msg);
        noticeBtn.setTextColor(getResources().getColor(android.R.color.white));
        noticeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        noticeBtn.setText(R.string.msg_notification);
        noticeBtn.setOnClickListener(new TicketNoticeClickListener(this));
    }

    /**
     * The presenter is created before the content is set. setContentLayout must run before
     * ViewInjector.inject, because injection looks up rlvList inside that content. The adapter,
     * listeners and first page request come only after the view exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmsEventBusUtils.register(this);
        this.presenter = new NativePackLauncher(this, ActivityCardBagTicket.class.getName());
        setContentLayout(R.layout.common_pullable_listview, this);
        ViewInjector.inject(this);
        ViewParent parent = rlvList.getParent();
        if (parent != null) {
            ((ViewGroup) parent).setBackgroundColor(getResources().getColor(R.color.bg_list));
        }

        tickets = new ArrayList<>();
        adapter = new CardBagTicketAdapter(this, tickets, R.layout.item_card_bag_ticket);

        rlvList.setOnRefreshListener(new TicketRefreshListener(this));
        rlvList.setOnLastLoadListener(new TicketLoadMoreListener(this));
        rlvList.setAdapter(adapter);
        rlvList.setOnItemClickListener(new TicketItemClickListener(this));

        loadTickets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.reset();
        }
        UmsEventBusUtils.unregister(this);
    }

    /**
     * Event-bus callback, delivered on the main thread. PackItem results are forwarded to the
     * presenter while it exists.
     */
    public void onEventMainThread(PackItem item) {
        if (presenter != null) {
            presenter.onCheckResult(item);
        }
    }

    /**
     * Binds one ticket per row: title, merchant name, formatted end date, and a picture loaded by
     * Glide.
     */
    static final class CardBagTicketAdapter extends BaseListAdapter<CardBagTicketAction.CardBagTicketBean> {

        private Context context;

        public CardBagTicketAdapter(Context cxt, List<CardBagTicketAction.CardBagTicketBean> data,
                int layoutId) {
            super(cxt, data, layoutId);
            this.context = cxt;
        }

        @Override
        public void convert(ViewHolder holder, CardBagTicketAction.CardBagTicketBean ticketBean,
                int position) {
            ImageView logoView = holder.findView(R.id.iv_card_bag_ticket_icon);
            TextView titleView = holder.findView(R.id.tv_card_bag_ticket_title);
            TextView shopNameView = holder.findView(R.id.tv_card_bag_ticket_shop_name);
            TextView dateView = holder.findView(R.id.tv_card_bag_ticket_datetime);
            ConstraintLayout parent = holder.findView(R.id.cl_card_bag_ticket);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parent.getLayoutParams();
            // Rows are recycled, so the margin is set in both branches. For example, position 0
            // gets 10dp and position 3 gets 8dp, which gives the first card a larger gap from the
            // top.
            if (position == 0) {
                lp.topMargin = DensityUtils.dip2px(parent.getContext(), 10);
            } else {
                lp.topMargin = DensityUtils.dip2px(parent.getContext(), 8);
            }

            titleView.setText(ticketBean.eventTitle);
            // The end date is reformatted by CommonUtils2.reformatTimestamp and then placed into
            // the coupon_end_time_format string.
            dateView.setText(
                    String.format(dateView.getContext().getString(R.string.coupon_end_time_format),
                            CommonUtils2.reformatTimestamp(ticketBean.endDate)));
            shopNameView.setText(ticketBean.mchntName);
            Glide.with(context).load(ticketBean.eventPicture).into(logoView);
        }
    }
}
