/*
 * Opens the coupon message notice page through Router with the ticket screen and its presenter
 * when the clicked view is tapped.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

import com.talnedor.lysmk.util.Router;

class TicketNoticeClickListener implements View.OnClickListener {

    final ActivityCardBagTicket ticket;

    TicketNoticeClickListener(ActivityCardBagTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        Router.open(ticket, ticket.presenter, "xmsmk://package/BIZ-LOCAL-XM-TICKET?weexFilePath=message-notice.js");
    }
}
