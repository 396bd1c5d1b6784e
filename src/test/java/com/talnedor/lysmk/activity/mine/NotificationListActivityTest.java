/*
 * Robolectric tests of NotificationListActivity, built with the type id, title and type name a
 * message center row passes. open() waits for the screen's page field to reach 2, one past the
 * page 1 its first request asks for. Tests then tap and long-press rows and drag the refresh
 * layout up. They check the requests to msg/msg-list and msg/delete-msg, the adapter count,
 * dialogs and toasts. A list handler that edits the stored reply's totalCnt or detail decides
 * whether more pages or the empty prompt follow.
 */
package com.talnedor.lysmk.activity.mine;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The messages of one type, opened from a row of the message center. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class NotificationListActivityTest {
    /**
     * Path of the message list request, used for recording and for replacing its handler.
     */
    private static final String LIST = "msg/msg-list";

    private GatewayServer gateway;
    private List<JSONObject> listCalls;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        SignedIn.user("2");
        // Recording starts before any screen is built, so the first page request is caught.
        listCalls = gateway.record(LIST);
    }

    private NotificationListActivity open(String msgTypeId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationListActivity.class);
        intent.putExtra("msgTypeId", msgTypeId);
        intent.putExtra("title", name);
        intent.putExtra("msgTypeName", name);
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class, intent).setup().get();
        // A page of 2 means the first page has been handled; tests read rows only after this.
        assertTrue(settle(() -> activity.page == 2));
        return activity;
    }

    private static ListView list(NotificationListActivity activity) {
        return activity.findViewById(R.id.lv_notification_list);
    }

    @Test
    public void messagesOfTheTypeAreListedAndATapOpensTheMessage() {
        NotificationListActivity activity = open("02", "客服通知");

        assertEquals("02", listCalls.get(0).getString("msgTypeId"));
        assertEquals(1, (int) listCalls.get(0).getInteger("page"));
        assertEquals(20, (int) listCalls.get(0).getInteger("pageSize"));
        List<String> texts = SignedIn.texts(list(activity));
        assertTrue(texts.toString(), texts.contains("您有一笔门诊缴费已支付成功"));
        assertTrue(texts.contains("社保卡绑定成功"));

        // Row 0 opens the detail screen with that message's id and the list's type id.
        shadowOf(list(activity)).performItemClick(0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20240105100000001", next.getStringExtra("msgId"));
        assertEquals("02", next.getStringExtra("msgTypeId"));
    }

    @Test
    public void longPressDeletesACustomerNotificationAfterConfirmingButNotOtherMessages() {
        List<JSONObject> deletes = gateway.record("msg/delete-msg");
        NotificationListActivity activity = open("02", "客服通知");

        // A long press on row 1 of the customer type shows the confirm dialog; its right button
        // deletes that row's message. The adapter then drops from two rows to one.
        list(activity).getChildAt(1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(SignedIn.texts(dialog.getWindow().getDecorView()).contains("确定删除该消息吗？"));
        dialog.findViewById(R.id.dialog_btn_right).performClick();

        assertTrue(settle(() -> activity.listAdapter.getCount() == 1));
        assertEquals("20240103100000002", deletes.get(0).getString("msgId"));

        // A second screen, for the system type, is built so the same gesture can be tried where no
        // delete is offered.
        NotificationListActivity system = open("01", "系统通知");
        list(system).getChildAt(0).performLongClick();
        assertEquals(0, deleteConfirmations());
    }

    @Test
    public void pullingUpLoadsTheNextPageWhileTheTotalHasMore() {
        // A totalCnt of 25 is more than one page of 20 but no more than two, so exactly one more
        // page may be loaded.
        gateway.put(LIST, call -> {
            listCalls.add(call.params);
            JSONObject reply = GatewayServer.file(LIST);
            reply.put("totalCnt", 25);
            return reply;
        });
        // The handler appends the params itself because it replaces the recording one.
        NotificationListActivity activity = open("02", "客服通知");

        // The first pull asks for page 2; each reply adds two rows, so the adapter reaches 4.
        pullUp(activity.findViewById(R.id.refreshLayout));

        assertTrue(settle(() -> listCalls.size() == 2));
        assertEquals(2, (int) listCalls.get(1).getInteger("page"));
        assertTrue(settle(() -> activity.listAdapter.getCount() == 4));
        // Lets the load-more finish before the next drag.
        settle();

        // The second pull sends no third request and shows the no-more toast instead.
        pullUp(activity.findViewById(R.id.refreshLayout));
        settle();
        assertEquals(2, listCalls.size());
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTypeWithoutMessagesShowsTheEmptyPrompt() {
        // An empty reply, with totalCnt 0 and no entries, must bring the empty prompt.
        gateway.put(LIST, call -> {
            listCalls.add(call.params);
            JSONObject reply = GatewayServer.file(LIST);
            reply.put("totalCnt", 0);
            reply.getJSONArray("detail").clear();
            return reply;
        });
        NotificationListActivity activity = open("01", "系统通知");

        // The prompt is built from the type name, and the list container is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_container).getVisibility());
        assertEquals("暂无系统通知", ((android.widget.TextView) activity.findViewById(R.id.tv_notification_list_empty_prompt)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_notification_list_container).getVisibility());
    }

    private static long deleteConfirmations() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> SignedIn.texts(d.getWindow().getDecorView()).contains("确定删除该消息吗？")).count();
    }

    /** A finger dragged up from the bottom of the list and let go. */
    private static void pullUp(View layout) {
        // Touch times start at the current uptime and grow by 10 ms per move, ending at 300 ms.
        long time = SystemClock.uptimeMillis();
        // Starts 10 px above the bottom, so the layout must already have its height from the
        // configured screen.
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Twenty moves of 40 px each end 800 px higher, which is where the finger lifts.
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 100, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 100, y - 800, 0));
        // Idles the main looper so the load the drag triggers is posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
