package com.talnedor.opensdk.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.opensdk.OpenTestSupport;
import com.talnedor.opensdk.weex.WeexActivity;
import com.talnedor.opensdk.weex.WeexPageTestSupport;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Weex built-in modules the open SDK registers under their JS names (storage, clipboard, meta,
 * modal, navigator, timer), called from a business page as the bridge calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexBuiltInModulesTest {
    private WeexPageTestSupport weex;

    @BeforeClass
    public static void startGateway() {
        AppTestSupport.startGateway();
    }

    @Before
    public void openPage() throws Exception {
        weex = WeexPageTestSupport.open();
    }

    @After
    public void closePage() {
        weex.close();
    }

    @Test
    public void storageKeepsWhatThePageSets() {
        weex.call("storage", "setItem", "city", "厦门", "1");
        weex.call("storage", "getItem", "city", "2");
        assertEquals("success", weex.result("1").get("result"));
        assertEquals("厦门", weex.result("2").get("data"));
    }

    @Test
    public void clipboardGivesBackTheCopiedText() {
        weex.call("clipboard", "setString", "6225880012345678");
        weex.call("clipboard", "getString", "1");
        assertEquals("6225880012345678", weex.result("1").get("data"));
    }

    @Test
    public void metaSetsTheViewportWidth() {
        weex.call("meta", "setViewport", "{\"width\":640}");
        assertEquals(640, weex.instance.getInstanceViewPortWidth());
    }

    @Test
    public void modalToastShowsTheMessage() {
        weex.call("modal", "toast", "{\"message\":\"已保存\",\"duration\":1}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigatorPushOpensTheUrlInANewWeexPage() {
        weex.call("navigator", "push", "{\"url\":\"detail.weex.js\",\"animated\":\"true\"}", "1");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OpenTestSupport.WEEX_CODE, next.getStringExtra("code"));
        assertEquals("detail.weex.js", next.getStringExtra("WEEX_URL"));
        assertEquals("WX_SUCCESS", weex.instance.getJsCallbackResult("1"));
    }

    @Test
    public void timerCallsThePageBackAfterTheDelay() {
        weex.call("timer", "setTimeout", 7, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(weex.instance.hasJsCallback("7"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(weex.instance.hasJsCallback("7"));
    }
}
