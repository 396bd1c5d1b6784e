package com.talnedor.lysmk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.TabPagerAdapter;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.activity.setting.SettingActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.home.HomeFragment;
import com.talnedor.lysmk.home.MineFragment;
import com.talnedor.lysmk.home.WeexServiceFragment;
import com.talnedor.lysmk.membercard.CardBagFragment;
import com.talnedor.lysmk.net.BaseRequest;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.view.RoundRectTextView;
import com.talnedor.opensdk.OpenTestSupport;
import com.talnedor.opensdk.download.process.DynamicResourceManager;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class MainActivityTest {
    private static final String UPDATE_LIST = "open/client-update-list";
    private static final String UNREAD_COUNT = "msg/unread-count";

    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        UserSessionManager.getInstance().clearSession();
    }

    private void serveVersions(String max, String min) {
        gateway.put(UPDATE_LIST, call -> {
            JSONObject reply = GatewayServer.file(UPDATE_LIST);
            reply.getJSONObject("max").put("clientVersion", max);
            reply.getJSONObject("min").put("clientVersion", min);
            return reply;
        });
    }

    private static void logIn() {
        UserLoginAction.UserInfo user = new UserLoginAction.UserInfo();
        user.userName = "13800000001";
        user.realNameLevel = "1";
        UserSessionManager.getInstance().updateUserInfo(user);
        BaseRequest.setX_Session_ID(AppTestSupport.gateway().session("13800000001"));
    }

    /** Starts the main screen as the welcome screen does, and lets the version check answer. */
    private static MainActivity start() {
        // setup() runs create, start and resume; the settle afterwards gives the startup requests
        // such as the version check about a second to answer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        AppTestSupport.settle();
        return main;
    }

    private static void clickTab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tabHanle)).getChildAt(index).performClick();
        AppTestSupport.settle();
    }

    @Test
    public void eachTabShowsItsFragment() {
        logIn();
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.mViewPager);
        Class<?>[] fragments = {HomeFragment.class, CardBagFragment.class, WeexServiceFragment.class, MineFragment.class};
        // Clicking from the last tab down to the first makes every click move away from the page
        // shown before, including tab 0, which is where the pager starts.
        for (int i = fragments.length - 1; i >= 0; i--) {
            clickTab(main, i);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(((ViewGroup) main.findViewById(R.id.tabHanle)).getChildAt(i).isSelected());
            Fragment shown = ((TabPagerAdapter) pager.getAdapter()).getCurrentFragment();
            assertTrue(fragments[i].isInstance(shown));
            assertTrue(shown.getView().isShown());
        }
        // With a user logged in, no tab may redirect to another screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cardBagTabSendsLoggedOutUserToLogin() {
        // No logIn here, so the card bag tab (index 1) must start the login screen instead of
        // showing its page.
        MainActivity main = start();
        clickTab(main, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mineSettingsRowOpensSettings() {
        MainActivity main = start();
        clickTab(main, 3);
        ListView menu = main.findViewById(R.id.lv_mine2);
        // The row labelled "设置" starts the settings screen; clickRow returns the intent it
        // started.
        assertEquals(SettingActivity.class.getName(), clickRow(main, menu, "设置").getComponent().getClassName());
        // The other rows are not open yet.
        assertNull(clickRow(main, menu, "我的账单"));
        assertEquals("业务即将开通，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSharePackWithoutAnEnableFlagLeavesItsRowOut() throws Exception {
        // The share pack is offered with a userLevel param but no enable flag. assertNotNull
        // proves the pack was loaded, so its missing row comes from the menu's filtering and not
        // from a failed download.
        DynamicResourceManager packs = OpenTestSupport.packsOffered(gateway, list -> list.add(JSONObject.parseObject(
                "{\"code\":\"BIZ-REMOTE-WEB-SHARE\",\"name\":\"分享\",\"type\":\"h5\",\"version\":\"1\","
                + "\"openUrl\":\"{base}static/share.html\",\"params\":{\"userLevel\":\"1\"}}")));
        assertNotNull(packs.getBiz("BIZ-REMOTE-WEB-SHARE"));
        MainActivity main = start();
        clickTab(main, 3);
        ListView menu = main.findViewById(R.id.lv_mine2);
        // Opening settings first shows the menu has rows before the share row is checked for
        // absence.
        assertEquals(SettingActivity.class.getName(), clickRow(main, menu, "设置").getComponent().getClassName());
        // getChildCount covers only the rows the list has laid out.
        for (int i = 0; i < menu.getChildCount(); i++) {
            assertFalse(hasText(menu.getChildAt(i), "我要分享"));
        }
    }

    /**
     * The child index is passed as the adapter position, which holds while the list shows its
     * first row at the top. Throws an AssertionError when no laid-out row carries the label.
     */
    private static Intent clickRow(MainActivity main, ListView menu, String label) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (hasText(row, label)) {
                menu.performItemClick(row, i, menu.getItemIdAtPosition(i));
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Matches a TextView's whole text exactly, searching depth-first through groups.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void qrButtonAsksLoginThenSaysComingSoon() {
        MainActivity main = start();
        main.findViewById(R.id.tabQrCode).performClick();
        // getNextStartedActivity removes the intent it returns, so the null check after logIn
        // looks only at the second click.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn();
        main.findViewById(R.id.tabQrCode).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("业务即将开通，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceGoesHome() {
        MainActivity main = start();
        // The first back press only shows a toast; the second starts the home screen (ACTION_MAIN
        // with CATEGORY_HOME) instead of finishing.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void pushMessageUpdatesTheUnreadBadge() {
        logIn();
        gateway.put(UNREAD_COUNT, call -> {
            JSONObject reply = GatewayServer.file(UNREAD_COUNT);
            reply.put("count", "3");
            return reply;
        });
        MainActivity main = start();
        RoundRectTextView badge = main.findViewById(R.id.count_container).findViewById(R.id.notify_count_view);
        // The badge must be hidden before the push arrives for the later isShown check to mean
        // anything.
        assertFalse(badge.isShown());

        main.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "{\"data\":{\"title\":\"账单提醒\",\"content\":\"您有一笔新账单\"}}"));
        // settle polls for at most 100 rounds of 100 ms of looper time, giving the broadcast's
        // follow-up request time to answer.
        assertTrue(AppTestSupport.settle(badge::isShown));
        assertEquals("3", badge.getText());
    }

    @Test
    public void newerVersionIsOfferedAndLaterSnoozesIt() {
        // With 2.7 as the newest version and 2.0 as the minimum, the test expects an offer that
        // can be declined.
        serveVersions("2.7", "2.0");
        MainActivity main = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("最新版本：2.7", ((TextView) dialog.findViewById(R.id.app_version)).getText().toString());

        // The cancel button is the decline: it closes the dialog and stores both the snooze flag
        // and the time it was set.
        dialog.findViewById(R.id.btn_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceUtils.getBoolean2(main, "key_show_version_dialog_later"));
        assertTrue(PreferenceUtils.containsKey(main, "key_show_last_version_upgrade_dialog_time"));
        // "Later" downloads nothing.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionBelowMinimumMustUpgrade() {
        // A minimum of 2.7 must force the upgrade: the dialog cannot be cancelled and has no
        // cancel button, only the upgrade one.
        serveVersions("2.8", "2.7");
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("立即升级", ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());
        assertNull(dialog.findViewById(R.id.btn_cancle));
    }

    @Test
    public void sameVersionOrSnoozedCheckOffersNothing() {
        start();
        assertNull(ShadowDialog.getLatestDialog());

        serveVersions("2.7", "2.0");
        // The same 2.7/2.0 offer that opens a dialog in newerVersionIsOfferedAndLaterSnoozesIt is
        // held back by a snooze flag stamped with the current time.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "key_show_version_dialog_later", true);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "key_show_last_version_upgrade_dialog_time",
                String.valueOf(System.currentTimeMillis()));
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
