/*
 * Retries loading coupons from the first page when the retry view is clicked.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

class TicketRetryClickListener implements View.OnClickListener {

    final ActivityCardBagTicket ticket;

    TicketRetryClickListener(ActivityCardBagTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        ticket.pageIndex = 1;
        ticket.loadTickets();
    }
}
