/*
 * Drives the settings screen under Robolectric, with and without a session, and checks where each
 * action leads. setUp resets the shared Screens state and registers one account before every test.
 * Tests that need a session call Screens.logIn before open(), so the screen is built already
 * logged in. The logged-out test logs in only later and hands the login result back with
 * receiveResult. Started intents, toasts and dialog text are read back through Robolectric shadows
 * and the Screens helpers.
 */
package com.talnedor.lysmk.activity.setting;

import static com.talnedor.lysmk.activity.login.LoginActivityTest.MOBILE;
import static com.talnedor.lysmk.activity.login.Screens.click;
import static com.talnedor.lysmk.activity.login.Screens.dialogClick;
import static com.talnedor.lysmk.activity.login.Screens.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.activity.login.Screens;
import com.talnedor.lysmk.activity.setting.account.StatusCertificationActivity;
import com.talnedor.lysmk.net.BaseRequest;
import com.talnedor.lysmk.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** SettingActivity as the mine tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        // Runs before each test so no session or account from another test carries over; the
        // mobile and password registered here are the pair every logIn call uses.
        Screens.reset().addUser(MOBILE, "abc12345");
    }

    @Test
    public void logoutForgetsTheSessionAndOpensLogin() {
        // Logging in comes before open() because without a session the logout button is GONE, as
        // the third test shows.
        Screens.logIn(MOBILE, "abc12345");
        SettingActivity setting = open();
        click(setting, R.id.btn_logout);
        // The logout click only raises a confirmation dialog; nothing is cleared until its right
        // button is pressed below.
        assertEquals(setting.getString(R.string.confirm_to_exit_the_pay), dialogText(R.id.dialog_message));
        dialogClick(R.id.dialog_btn_right);

        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // getIntExtra falls back to 0, so each of these checks fails both when the extra is
        // missing and when it holds another value.
        assertEquals(1, login.getIntExtra("LOGIN_REQ_TYPE", 0));
        assertEquals(3, login.getIntExtra("LOGIN_CANCEL_BACK_HOME_INDEX", 0));
        // Both the stored session preference and the session id held by BaseRequest must be
        // cleared; either check alone would pass with half a logout.
        assertEquals("", PreferenceUtils.getString2(setting, "key_session_login"));
        assertNull(BaseRequest.getX_Session_ID());
    }

    @Test
    public void rowsOpenTheirScreensOnceLoggedIn() {
        Screens.logIn(MOBILE, "abc12345");
        SettingActivity setting = open();
        ListView rows = setting.findViewById(R.id.lv_setting);
        // nextStarted takes the intent off the queue, so each check sees only the screen started
        // by the click just before it.
        shadowOf(rows).performItemClick(0);
        assertEquals(StatusCertificationActivity.class.getName(), nextStarted(setting));
        shadowOf(rows).performItemClick(1);
        assertEquals(AccountSecurityActivity.class.getName(), nextStarted(setting));
        // About is not open yet.
        shadowOf(rows).performItemClick(3);
        assertEquals("业务即将开通，敬请期待", ShadowToast.getTextOfLatestToast());
        // Rows 0 and 1 had their intents consumed above, so null here means row 3 started nothing
        // and only showed its toast.
        assertNull(shadowOf(setting).getNextStartedActivity());

        shadowOf(rows).performItemClick(2);
        assertEquals(setting.getString(R.string.is_clear_buffer), dialogText(R.id.dialog_message));
        dialogClick(R.id.dialog_btn_right);
        // getView builds a fresh row for position 2, so the size text read is the one after
        // clearing, not a stale view.
        View cacheRow = rows.getAdapter().getView(2, null, rows);
        assertEquals("0M", ((TextView) cacheRow.findViewById(R.id.tv_sub_name)).getText().toString());
    }

    @Test
    public void loggedOutRowsAskForLoginAndItsSuccessShowsLogout() {
        // No logIn here, so the screen opens logged out.
        SettingActivity setting = open();
        assertEquals(View.GONE, setting.findViewById(R.id.btn_logout).getVisibility());
        shadowOf((ListView) setting.findViewById(R.id.lv_setting)).performItemClick(1);
        assertEquals(setting.getString(R.string.logged_off_tip), ShadowToast.getTextOfLatestToast());
        // The row opens login for a result instead of its own screen; the IntentForResult is kept
        // so its result can be delivered back below.
        ShadowActivity.IntentForResult login = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // The login happens before RESULT_OK arrives, as after a real login; the screen must then
        // show logout and pass RESULT_OK to its own caller.
        Screens.logIn(MOBILE, "abc12345");
        shadowOf(setting).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_logout).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
    }

    private static SettingActivity open() {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    static String nextStarted(Activity activity) {
        // Consumes the started intent; if nothing was started, getNextStartedActivity returns null
        // and this throws a NullPointerException rather than failing an assertion.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
