/*
 * Robolectric tests of NotificationDetailActivity, built with the msgId, msgTypeId and
 * msgSubTypeName extras a message row passes. open() waits until the detail reply has set
 * currentDetail and exactly one msg/read-msg request went out. Each test therefore starts from a
 * shown message that is marked read. The tests check the params of both requests, the text shown
 * and what the generated action buttons start. One button opens ActivityOrderDetail; the other
 * fetches a token and hands over to MisListActivity.
 */
package com.talnedor.lysmk.activity.mine;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taltalio.medicare.activity.MisListActivity;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One message, opened from the message list (push and the in-app push dialog pass the same two ids). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class NotificationDetailActivityTest {
    private GatewayServer gateway;
    private List<JSONObject> detailCalls;
    private List<JSONObject> readCalls;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        SignedIn.user("2");
        // Both paths are recorded before the screen is built, so the requests sent on start are
        // caught.
        detailCalls = gateway.record("msg/msg-detail-list");
        readCalls = gateway.record("msg/read-msg");
    }

    private NotificationDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class);
        intent.putExtra("msgId", "20240105100000001");
        intent.putExtra("msgTypeId", "02");
        intent.putExtra("msgSubTypeName", "账单提醒");
        NotificationDetailActivity activity = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        // The read request can come after the detail is shown, so both are awaited to keep the
        // count exact.
        assertTrue(settle(() -> activity.currentDetail != null && readCalls.size() == 1));
        return activity;
    }

    @Test
    public void messageIsShownAndMarkedReadAndItsActionButtonOpensThePage() {
        NotificationDetailActivity activity = open();

        assertEquals("20240105100000001", detailCalls.get(0).getString("msgId"));
        assertEquals("02", detailCalls.get(0).getString("msgTypeId"));
        assertEquals("20240105100000001", readCalls.get(0).getString("msgId"));
        List<String> texts = SignedIn.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("您有一笔门诊缴费待支付"));
        assertTrue(texts.contains("您在厦门市第一医院有一笔门诊费用33.50元待支付，可在线医保支付。"));
        assertTrue(texts.contains("2024-01-05 10:00"));
        // the action without a title gets no button
        assertTrue(texts.contains("查看账单") && texts.contains("医保支付"));
        // The container holds exactly two buttons, one for each titled action of the reply.
        ViewGroup buttons = activity.findViewById(R.id.action_btn_container);
        assertEquals(2, buttons.getChildCount());

        // View id 11 is one of the generated buttons; its action must start ActivityOrderDetail.
        activity.findViewById(11).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityOrderDetail.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void medicarePayActionFetchesAFullTokenAndHandsThePushToTheMedicareSdk() {
        // Token requests are recorded before open() so none is missed.
        List<JSONObject> tokens = gateway.record("user/get-token");
        NotificationDetailActivity activity = open();

        activity.findViewById(12).performClick();

        // Tapping button 12 first asks user/get-token with tokenType "full".
        assertTrue(settle(() -> tokens.size() == 1));
        assertEquals("full", tokens.get(0).getString("tokenType"));
        // Peeks rather than takes, so repeated polls do not consume the record; the start follows
        // the token reply, hence the wait.
        assertTrue(settle(() -> {
            Intent started = shadowOf(activity).peekNextStartedActivity();
            return started != null && MisListActivity.class.getName().equals(started.getComponent().getClassName());
        }));
    }
}
