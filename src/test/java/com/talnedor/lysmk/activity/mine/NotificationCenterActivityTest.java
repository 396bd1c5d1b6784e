/*
 * Robolectric test of NotificationCenterActivity, built from a plain Intent. The screen lists the
 * message types of the gateway reply, and the test checks their unread badges, the read-all menu
 * action and the Intent a type row starts. Only msg/read-all is recorded, to count that the menu
 * tap sends it once.
 */
package com.talnedor.lysmk.activity.mine;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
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

/** The message center, opened from the mine tab's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class NotificationCenterActivityTest {
    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        SignedIn.user("2");
    }

    @Test
    public void messageTypesShowTheirUnreadCountsWhichAllReadClearsAndATypeOpensItsList() {
        List<JSONObject> readAll = gateway.record("msg/read-all");
        NotificationCenterActivity activity = Robolectric.buildActivity(NotificationCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationCenterActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lv_notification_list);

        // Waits for the second type row, then asserts the exact row texts and order.
        assertTrue(settle(() -> SignedIn.texts(list).contains("客服通知")));
        assertEquals("[系统通知, 客服通知]", SignedIn.texts(list).toString());
        // Row 0 starts with its unread badge showing.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_notify_count).getVisibility());

        activity.findViewById(R.id.tv_menuText).performClick();

        // Polls row 0 because the badges change only after the read-all reply is handled; row 1's
        // badge must be hidden too.
        assertTrue(settle(() -> list.getChildAt(0).findViewById(R.id.tv_notify_count).getVisibility() == View.GONE));
        assertEquals(1, readAll.size());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_notify_count).getVisibility());

        // Row 1 passes its id "02" and its name as both msgTypeName and title, the same extras
        // NotificationListActivityTest opens that screen with.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("02", next.getStringExtra("msgTypeId"));
        assertEquals("客服通知", next.getStringExtra("msgTypeName"));
        assertEquals("客服通知", next.getStringExtra("title"));
    }
}
