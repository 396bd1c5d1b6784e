/*
 * Applies a page of coupons to the ActivityCardBagTicket screen. On page 1 it decides whether more
 * pages may load, shows or hides the empty view, ends the pull-to-refresh and clears the old list.
 * On later pages an empty result stops further loading. In both cases the footer is hidden, the
 * new items are appended and the adapter is refreshed. A failure rolls back the page counter that
 * the load-more listener raised.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.CardBagTicketAction;
import com.talnedor.lysmk.util.DensityUtils;
import com.talnedor.lysmk.util.EmptyViewHelper;

import java.util.List;

/**
 * 优惠券-加载优惠券数据监听器
 */
class TicketListRequestListener extends RequestListener<CardBagTicketAction.Response> {

    final ActivityCardBagTicket ticket;

    TicketListRequestListener(ActivityCardBagTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onSuccess(CardBagTicketAction.Response response) {
        // A finishing activity is not updated, since its views are on their way out.
        if (ticket.isFinishing()) {
            return;
        }
        if (response == null) {
            return;
        }
        // pageIndex is 1 after a refresh or retry; any value up to 1 is treated as a fresh first
        // page.
        if (ticket.pageIndex <= 1) {
            List<CardBagTicketAction.CardBagTicketBean> ticketList = response.detail;
            if (ticketList != null && ticketList.size() > 0) {
                ticket.canLoadMore = true;
                if (ticket.emptyView != null) {
                    ticket.emptyView.setVisibility(View.GONE);
                }
                if (ticket.footerView == null) {
                    // The footer is added only once, on the first non-empty first page, and reused
                    // after that.
                    ticket.addBottomMoreFooter(ticket.rlvList);
                }
            } else {
                // 如果没有卡券则不允许加载更多
                ticket.canLoadMore = false;
                // The empty view is built and attached on first need only; later empty first pages
                // just show it again.
                if (ticket.emptyView == null) {
                    ticket.initEmptyView();
                    // The empty view sits lower by the no-data icon's height plus 20 dp.
                    int offsetTop = ticket.getResources().getDrawable(R.drawable.icon_no_data).getIntrinsicHeight()
                            + DensityUtils.dipToPx(ticket, 20.0F);
                    EmptyViewHelper.attachEmptyView(ticket.rlvList, ticket.emptyView, offsetTop);
                }
                ticket.emptyView.setVisibility(View.VISIBLE);
            }
            ticket.rlvList.onRefreshComplete();
            // The old list is cleared after the first page is judged, and just before the new
            // items are appended below.
            ticket.tickets.clear();
        } else {
            List<CardBagTicketAction.CardBagTicketBean> ticketList = response.detail;
            if (ticketList == null || ticketList.size() == 0) {
                ticket.canLoadMore = false;
            }
        }
        if (ticket.footerView != null) {
            ticket.footerView.setVisibility(View.GONE);
        }
        if (response.detail != null) {
            // A null detail adds nothing, but the adapter is still refreshed.
            ticket.tickets.addAll(response.detail);
        }
        ticket.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(RequestError error) {
        // Page 1 is never lowered, so a refresh or retry keeps asking for page 1; a failure at
        // page 3 sets pageIndex back to 2, and the next load-more raises it to 3 again.
        super.onError(error);
        // A failed later page is asked for again at the next pull.
        if (ticket.pageIndex > 1) ticket.pageIndex--;
    }
}
