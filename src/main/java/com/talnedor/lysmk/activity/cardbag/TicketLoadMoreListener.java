/*
 * Loads the next coupon page when the list is pulled up, but only while canLoadMore is true.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

import com.talnedor.lysmk.view.RefreshableListView;

/**
 * 优惠券-上拉加载监听器
 */
class TicketLoadMoreListener implements RefreshableListView.OnLoadMoreListener {

    final ActivityCardBagTicket ticket;

    TicketLoadMoreListener(ActivityCardBagTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onLoadMore() {
        if (ticket.canLoadMore) {
            // The footer is shown before the request; TicketListRequestListener hides it again
            // when the page arrives.
            ticket.footerView.setVisibility(View.VISIBLE);
            // The page number rises before the request, and a failed request lowers it again in
            // TicketListRequestListener.onError.
            ticket.pageIndex++;
            ticket.loadTickets();
        }
    }
}
