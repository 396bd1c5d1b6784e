/*
 * Checks that a connectivity broadcast raises a CreditAccountEvent only when the network returns
 * after being lost. The test object subscribes to the event bus in setUp and unsubscribes in
 * tearDown, collecting each event it receives into events. network() sets the shadow
 * ConnectivityManager's active Wi-Fi network to connected or disconnected, broadcasts
 * CONNECTIVITY_ACTION and idles the main looper, so the receiver and any event it posts have run
 * before the assertions.
 */
package com.talnedor.lysmk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.model.event.CreditAccountEvent;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    /**
     * A new list per test, since JUnit makes a new instance for each test method.
     */
    private final List<CreditAccountEvent> events = new ArrayList<>();

    public void onEventMainThread(CreditAccountEvent event) {
        // Receives each CreditAccountEvent while registered.
        events.add(event);
    }

    @Before
    public void setUp() {
        AppTestSupport.gateway();
        // Without registering, no event reaches events and the count check would fail.
        UmsEventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test instance from receiving events in later tests.
        UmsEventBusUtils.unregister(this);
    }

    private static void network(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast and any main-thread event it posts before the caller
        // checks events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reconnectAfterLossRefreshesTheAccount() {
        network(true);
        // A first connected state with no earlier loss raises nothing.
        assertTrue(events.isEmpty());
        network(false);
        // Losing the network raises nothing either.
        assertTrue(events.isEmpty());
        network(true);
        // Only the reconnect after a loss raises exactly one event.
        assertEquals(1, events.size());
        assertEquals("credit_account_info_updated", events.get(0).getName());
    }
}
