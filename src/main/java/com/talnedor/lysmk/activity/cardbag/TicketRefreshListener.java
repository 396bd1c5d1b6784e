/*
 * Reloads coupons from the first page when the list is pulled down.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

import com.talnedor.lysmk.view.RefreshableListView;

/**
 * 优惠券-下拉刷新监听器
 */
class TicketRefreshListener implements RefreshableListView.OnRefreshListener {

    final ActivityCardBagTicket ticket;

    TicketRefreshListener(ActivityCardBagTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onRefresh() {
        // footerView must already exist here, since it is used without a null check.
        ticket.footerView.setVisibility(View.GONE);
        // With pageIndex at 1, TicketListRequestListener clears the old list before appending the
        // new page.
        ticket.pageIndex = 1;
        ticket.loadTickets();
    }
}
