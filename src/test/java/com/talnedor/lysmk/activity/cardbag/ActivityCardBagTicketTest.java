/*
 * Tests the user's ticket list against a test gateway that both answers and records calls to the
 * ticket endpoint. Each test installs its own reply, opens the screen the way the caller starts
 * it, and waits for the first page. They cover paging until an empty page, the tap-to-retry prompt
 * shown for an empty list, and a reply with no list at all.
 */
package com.talnedor.lysmk.activity.cardbag;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.activity.mine.SignedIn;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My tickets, opened from the mine tab's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ActivityCardBagTicketTest {
    private static final String TICKETS = "coupon/user-coupon-list";

    private GatewayServer gateway;
    private List<JSONObject> calls;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        SignedIn.user("2");
        // record returns the list that collects each call's parameters; open() uses its size to
        // know the first request has gone out.
        calls = gateway.record(TICKETS);
    }

    private ActivityCardBagTicket open() {
        // A bare Activity acts as the caller, so the screen is built from the intent that start()
        // actually sends and gets the same extras.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCardBagTicket.start(mine);
        ActivityCardBagTicket ticket = Robolectric.buildActivity(ActivityCardBagTicket.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // Exactly one call is required, so a screen that asks twice at start fails here;
        // isRunningState going false marks the end of the list's refresh, and the extra settle()
        // runs whatever the reply posted afterwards.
        assertTrue(settle(() -> calls.size() == 1 && !ticket.rlvList.isRunningState()));
        settle();
        return ticket;
    }

    @Test
    public void usableTicketsAreListedPageByPageUntilAnEmptyPage() {
        gateway.put(TICKETS, call -> {
            // put replaces the handler that record installed, so each custom handler adds
            // call.params to calls itself, or open() would never see its one call.
            calls.add(call.params);
            JSONObject reply = GatewayServer.file(TICKETS);
            JSONArray tickets = reply.getJSONArray("detail");
            if (call.params.getIntValue("page") == 1) {
                // Worked example: page 1 returns the file's single ticket plus nine copies, 10 in
                // all; every later page returns an empty list.
                for (int i = 0; i < 9; i++) {
                    tickets.add(tickets.get(0));
                }
            } else {
                tickets.clear();
            }
            return reply;
        });
        ActivityCardBagTicket ticket = open();

        assertEquals("1", calls.get(0).getString("status"));
        assertEquals(20, calls.get(0).getIntValue("pageSize"));
        List<String> texts = SignedIn.texts(ticket.rlvList);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("满50减10元券", "市民超市", "有效期至 2024-03-31 23:59:59")));

        scrollToEnd(ticket.rlvList);
        assertTrue(settle(() -> calls.size() == 2));
        assertEquals(2, calls.get(1).getIntValue("page"));
        // Page 1 held 10 tickets against a page size of 20, yet page 2 was still requested, so
        // loading more stops only on an empty page, after which canLoadMore is false and the list
        // stays at 10.
        assertTrue(settle(() -> !ticket.canLoadMore));
        assertEquals(10, ticket.tickets.size());
    }

    @Test
    public void noTicketsShowsAPromptWhichRetriesWhenTapped() {
        gateway.put(TICKETS, call -> {
            calls.add(call.params);
            JSONObject reply = GatewayServer.file(TICKETS);
            reply.getJSONArray("detail").clear();
            return reply;
        });
        ActivityCardBagTicket ticket = open();

        assertEquals("暂无可用卡券，点击重试", ticket.emptyView.getText().toString());
        assertTrue(ticket.emptyView.isShown());

        // This handler neither records nor changes the file, so a tap asks again and gets the
        // file's single ticket.
        gateway.put(TICKETS, call -> GatewayServer.file(TICKETS));
        ticket.emptyView.performClick();
        assertTrue(settle(() -> ticket.tickets.size() == 1));
    }

    @Test
    public void aReplyWithoutATicketListShowsThePromptToo() {
        gateway.put(TICKETS, call -> {
            calls.add(call.params);
            JSONObject reply = GatewayServer.file(TICKETS);
            // With the list key removed, the screen must treat the reply the same as an empty
            // list.
            reply.remove("detail");
            return reply;
        });
        ActivityCardBagTicket ticket = open();

        assertTrue(ticket.emptyView.isShown());
    }

    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        // Idling the main looper lets the new selection lay out before the list, which is its own
        // scroll listener, is told scrolling stopped; that is what asks for the next page.
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
