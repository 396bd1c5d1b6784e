/*
 * Opens the detail of the coupon that was tapped in the card bag coupon list. It reads the row's
 * bean and passes a route built from its eventNo and couponNo to Router, along with the screen and
 * its presenter.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;
import android.widget.AdapterView;

import com.talnedor.lysmk.net.action.CardBagTicketAction;
import com.talnedor.lysmk.util.Router;

/**
 * 优惠券列表-点击卡包条目监听器
 */
class TicketItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityCardBagTicket ticket;

    TicketItemClickListener(ActivityCardBagTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent, so the cast holds only if the list's adapter
        // supplies CardBagTicketBean items.
        CardBagTicketAction.CardBagTicketBean bean = (CardBagTicketAction.CardBagTicketBean) parent.getItemAtPosition(position);
        // String.format writes a null eventNo or couponNo as the text "null" in the route.
        Router.open(ticket, ticket.presenter, String.format("xmsmk://package/BIZ-LOCAL-XM-TICKET?eventNo=%s&couponNo=%s", bean.eventNo, bean.couponNo));
    }
}
