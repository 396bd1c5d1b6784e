/*
 * Sends JPush-style push broadcasts to the application and checks what the receiver makes of them.
 * A custom message becomes one system notification plus bus events; pay-code and reminder messages
 * raise events but no notification. An opened notification either relaunches WelcomeActivity or,
 * while MainActivity is running, asks in a dialog and then opens the message detail. The test
 * registers itself on the event bus and gathers everything into one list: names of StringEvents,
 * data of NotifyTipsEvents and whole PushEvents. push() broadcasts the intent and settles, so any
 * work the receiver started has finished before assertions.
 */
package com.talnedor.lysmk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.MainActivity;
import com.talnedor.lysmk.activity.WelcomeActivity;
import com.talnedor.lysmk.activity.mine.NotificationDetailActivity;
import com.talnedor.lysmk.model.event.NotifyTipsEvent;
import com.talnedor.lysmk.model.event.PushEvent;
import com.talnedor.lysmk.model.event.StringEvent;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    /**
     * Its title and content are checked on the notification, its msgId and msgTypeId on the detail
     * intent.
     */
    private static final String MESSAGE =
            "{\"data\":{\"title\":\"账单提醒\",\"content\":\"您有一笔新账单\",\"msgId\":\"m-7\",\"msgTypeId\":\"t-2\"}}";

    /**
     * Mixed types by design: strings from StringEvent, NotifyTipsEvent data, and PushEvent
     * objects.
     */
    private final List<Object> events = new ArrayList<>();
    private Application app;

    public void onEventMainThread(StringEvent event) {
        events.add(event.getName());
    }

    public void onEventMainThread(NotifyTipsEvent event) {
        events.add(event.getData());
    }

    public void onEventMainThread(PushEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        AppTestSupport.gateway();
        app = RuntimeEnvironment.getApplication();
        UmsEventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        UmsEventBusUtils.unregister(this);
    }

    private void push(String action, String message, String extra) {
        Intent intent = new Intent(action);
        intent.putExtra("cn.jpush.android.MESSAGE", message);
        // The extra is left out entirely when null, as in the pay-code and reminder cases.
        if (extra != null) {
            intent.putExtra("cn.jpush.android.EXTRA", extra);
        }
        app.sendBroadcast(intent);
        AppTestSupport.settle();
    }

    private List<Notification> notifications() {
        // Every notification posted so far, read from the shadow NotificationManager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void customMessageIsShownAsNotificationAndRefreshesTheBadge() {
        // The extra's type "09" goes with the custom message case.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", MESSAGE, "{\"type\":\"09\"}");

        // Exactly one notification, carrying the message's title and content.
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("账单提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一笔新账单", shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(events.contains("refresh_weex"));
        assertTrue(events.contains("action_receive_push_message"));
    }

    @Test
    public void payCodeAndReminderMessagesAreNotNotified() {
        // A message with type "0302" comes through as a PushEvent, the first event recorded.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"type\":\"0302\",\"data\":\"{}\"}", null);
        assertTrue(events.get(0) instanceof PushEvent);

        // Inserts "remind":"1" into the data object ahead of msgId, keeping the rest of MESSAGE.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", MESSAGE.replace("\"msgId\"", "\"remind\":\"1\",\"msgId\""), null);
        assertTrue(events.contains("event_remind"));
        // Neither of the two messages produced a notification.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void openedNotificationRelaunchesTheAppWhenItIsNotRunning() {
        // With no activity running, the opened notification relaunches the app and passes the
        // message on.
        push(PushReceiver.ACTION_QMF_NOTIFICATION_OPENED, MESSAGE, "{\"type\":\"01\"}");

        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(MESSAGE, launch.getStringExtra("cn.jpush.android.MESSAGE"));
    }

    @Test
    public void openedMessageNotificationAsksThenOpensTheMessage() {
        // A running MainActivity changes the opened path from relaunch to a dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.settle();
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", MESSAGE, "{\"type\":\"01\"}");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("消息提醒", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Confirming the dialog opens the detail with the message's ids.
        dialog.findViewById(R.id.btn_ok).performClick();

        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m-7", detail.getStringExtra("msgId"));
        assertEquals("t-2", detail.getStringExtra("msgTypeId"));
    }
}
