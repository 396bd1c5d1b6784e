/*
 * Gives the launcher flows described below a shared fixture. The gateway is started once for the
 * class, and before each test OpenTestSupport prepares the packs. tapIcon builds a screen, waits
 * until the named icon is bound in rv_biz and clicks it; started() drains the application's
 * started-activity queue until an intent for the wanted class turns up. close() destroys the
 * screen, signs the user back in at level 0 and resets PackAuthChecker, so no test sees another's
 * state.
 */
package com.talnedor.lysmk.app.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.DynamicBizActivity;
import com.talnedor.lysmk.activity.MainActivity;
import com.talnedor.lysmk.activity.MoreBizActivity;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.opensdk.OpenTestSupport;
import com.talnedor.opensdk.weex.WeexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opening a business pack from its icon: the launcher checks the user's level against the pack's,
 * then prepares the pack and opens it (WeexActivity for a Weex pack, DynamicBizActivity for an h5
 * pack), or sends the user to login / real-name certification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class NativePackLauncherTest {
    /**
     * Set by tapIcon, which every test calls; close() relies on it to tear the screen down.
     */
    private ActivityController<? extends Activity> screen;

    @BeforeClass
    public static void startGateway() {
        // Once for the class, unlike the per-test gateway() calls in other tests.
        AppTestSupport.startGateway();
    }

    @Before
    public void packs() throws Exception {
        // Packs are prepared again before each test.
        OpenTestSupport.packsPrepared();
    }

    @After
    public void close() {
        // Ending the screen's lifecycle before resetting the user and PackAuthChecker.
        screen.pause().stop().destroy();
        OpenTestSupport.signIn(0);
        PackAuthChecker.reset();
    }

    /** Shows the screen and taps the icon of the given name in its list of packs. */
    private void tapIcon(Class<? extends Activity> screenClass, String name) {
        screen = Robolectric.buildActivity(screenClass).setup();
        RecyclerView icons = screen.get().findViewById(R.id.rv_biz);
        // The icon list may fill after setup, so settle polls until the named icon appears.
        assertTrue(AppTestSupport.settle(() -> find(icons, name) != null));
        find(icons, name).performClick();
    }

    private static View find(RecyclerView icons, String name) {
        // Only attached children are searched, so an icon outside the laid-out part of the list is
        // not found.
        for (int i = 0; i < icons.getChildCount(); i++) {
            TextView title = icons.getChildAt(i).findViewById(R.id.title_function);
            if (name.equals(title.getText().toString())) {
                return icons.getChildAt(i);
            }
        }
        return null;
    }

    /** The next activity of the class that the app starts (within ~5 s). */
    private static Intent started(Class<? extends Activity> target) {
        // A one-element array lets the lambda hand the match back.
        Intent[] found = new Intent[1];
        AppTestSupport.settle(() -> {
            // Intents of other classes are taken off the queue and dropped; if none matches in
            // time, null is returned.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (target.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void homeIconOpensTheWeexPack() {
        tapIcon(MainActivity.class, "公积金");
        Intent weex = started(WeexActivity.class);
        // The Weex pack is opened with its code and the user's level in extraOptions.
        assertEquals("BIZ-LOCAL-WEEX-ACC-FUND", weex.getStringExtra("code"));
        // Level "0" because this test signs no one in.
        assertTrue(weex.getStringExtra("extraOptions").contains("\"userLevel\":\"0\""));
    }

    @Test
    public void h5IconOpensItsPageInDynamicBizActivity() {
        tapIcon(MoreBizActivity.class, "意见反馈");
        Intent page = started(DynamicBizActivity.class);
        // The page URL is the gateway's base plus the pack's static path, with the title as a
        // parameter.
        assertEquals(AppTestSupport.gateway().baseUrl() + "static/feedback.html?title=意见反馈", page.getStringExtra("to"));
        assertTrue(page.getBooleanExtra("isNeedAuth", false));
    }

    @Test
    public void signedOutUserBelowThePackLevelIsSentToLogin() {
        tapIcon(MainActivity.class, "医保扣费");
        // Nobody is signed in, so the user is below the pack's level and sent to login.
        assertEquals(LoginActivity.class.getName(), started(LoginActivity.class).getComponent().getClassName());
    }

    @Test
    public void signedInUserBelowThePackLevelIsAskedForRealNameCertification() {
        // Level 1 is still below this pack's level.
        OpenTestSupport.signIn(1);
        tapIcon(MainActivity.class, "医保扣费");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog.getWindow().getDecorView()).contains(
                RuntimeEnvironment.getApplication().getString(R.string.real_name_certificatio)));
        // Settling first lets any delayed start happen before the queue is drained.
        AppTestSupport.settle();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // No intent on the queue may open DynamicBizActivity.
            assertTrue(!DynamicBizActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    private static String text(View view) {
        // Collects all text in pre-order with no separator, so contains() can match a string that
        // spans adjacent views.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
