/*
 * Robolectric test of ActivityOrderInitiativeRefund, started the way its static start() does it.
 * start() fires an Intent from a plain host activity; the test takes that Intent from the host's
 * shadow and builds the screen from it. It checks that the order number goes out in the
 * credit-order-list request and that the reply's two repayments are listed with amount and time.
 * It also checks that tapping a row opens ActivityOrderDetail for that repayment as a credit order
 * of type "08".
 */
package com.talnedor.lysmk.activity.mine;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The repayments of a credit order, as its own start() opens it (no screen calls it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ActivityOrderInitiativeRefundTest {
    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        SignedIn.user("2");
    }

    @Test
    public void repaymentsOfTheOrderAreListedAndOneOpensItsDetail() {
        // Recording begins before start() so the first list request is caught.
        List<JSONObject> calls = gateway.record("order-pay/credit-order-list");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityOrderInitiativeRefund.start(caller, "20240110120000010");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityOrderInitiativeRefund activity = Robolectric.buildActivity(ActivityOrderInitiativeRefund.class, intent).setup().get();

        // Waits until both repayments of the reply are in the adapter.
        assertTrue(settle(() -> activity.refundAdapter.getCount() == 2));
        assertEquals("20240110120000010", calls.get(0).getString("orderNo"));
        List<String> texts = SignedIn.texts(activity.lvDetail);
        assertTrue(texts.toString(), texts.contains("100.00") && texts.contains("2024-03-10 12:00:00"));

        // Position 1 is the second repayment; its own order number, not the parent order's, goes
        // to the detail screen.
        shadowOf(activity.lvDetail).performItemClick(1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityOrderDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("20240310120000012", next.getStringExtra("ORDER_NO"));
        assertEquals("08", next.getStringExtra("ORDER_BIZ_TYPE"));
    }
}
