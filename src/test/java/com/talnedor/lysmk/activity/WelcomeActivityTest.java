/*
 * Drives the launcher screen under Robolectric and checks which screen it leads to and which saved
 * login it restores. Each test starts from a cleared session. saveLogin() writes a login only to
 * storage and then clears memory, so anything found in memory after launch() was read back by the
 * welcome screen. Between launches the tests set preference keys to choose the branch: first run,
 * remembered password, and a quick-login flag kept per mobile.
 */
package com.talnedor.lysmk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.activity.guide.ActivityGuide;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.net.BaseRequest;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.gateway();
        app = RuntimeEnvironment.getApplication();
        // The session manager is a singleton and loggedIn is a static flag, and Robolectric does
        // not reset static state between tests, so both are cleared here to keep one test's login
        // out of the next.
        UserSessionManager.getInstance().clearSession();
        UserSessionManager.loggedIn = false;
    }

    /** Starts the launcher activity as the home screen does; returns the screen it goes on to. */
    private String launch() {
        // The package's launch intent is used instead of naming WelcomeActivity, so the screen
        // gets the same action and category as a start from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // settle is given the finishing check; the assert below fails the test if the screen never
        // finishes on its own.
        AppTestSupport.settle(welcome::isFinishing);
        assertTrue(welcome.isFinishing());
        // getNextStartedActivity removes the intent from the queue, so a second launch() in the
        // same test reads only its own result.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** Saves a login as the login screen leaves it: session and user info, "remember password" on. */
    private void saveLogin(String mobile) {
        UserLoginAction.UserInfo user = new UserLoginAction.UserInfo();
        user.userName = mobile;
        user.mobile = mobile;
        // Level "1" is what savedLoginIsRestored later sees through isRealNameLevelAtLeast(1), so
        // a restore is told apart from a cleared session, which fails that check.
        user.realNameLevel = "1";
        UserSessionManager.getInstance().updateUserInfo(user);
        BaseRequest.setX_Session_ID("saved-session");
        UserSessionManager.getInstance().persistSession(app);
        PreferenceUtils.putString(app, "key_login_mobile", mobile);
        PreferenceUtils.putBoolean(app, "key_remember_pwd", true);
        // Clearing the in-memory copy leaves only the persisted session and the preferences for
        // the welcome screen to read back.
        UserSessionManager.getInstance().clearSession();
    }

    @Test
    public void firstStartShowsGuideLaterStartsTheMainScreen() {
        // Fresh preferences have no first-run flag set to false, so the first launch goes to the
        // guide.
        assertEquals(ActivityGuide.class.getName(), launch());
        PreferenceUtils.putBoolean(app, "key_first_run", false);
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void savedLoginIsRestored() {
        saveLogin("13800000002");
        launch();
        assertEquals("saved-session", BaseRequest.getX_Session_ID());
        assertEquals("13800000002", UserSessionManager.getInstance().getUserInfo().userName);
        assertTrue(UserLevels.isRealNameLevelAtLeast(1));
    }

    @Test
    public void loginWithQuickLoginOnOrWithoutRememberIsNotRestored() {
        saveLogin("13800000003");
        // The quick-login key is the mobile followed by a fixed suffix, so the flag is per user;
        // while it is on, the saved login is not restored even though remember is on.
        PreferenceUtils.putBoolean(app, "13800000003key_finger_login_pwd_open", true);
        launch();
        assertFalse(UserLevels.isRealNameLevelAtLeast(1));

        PreferenceUtils.putBoolean(app, "13800000003key_finger_login_pwd_open", false);
        // The session stays cleared after the first launch because nothing was restored, so the
        // check below reflects only this second launch with remember off.
        PreferenceUtils.putBoolean(app, "key_remember_pwd", false);
        launch();
        assertFalse(UserLevels.isRealNameLevelAtLeast(1));
    }

    @Test
    public void savedLoginWhoseSessionTheServerDoesNotKnowGoesToLogin() {
        saveLogin("13800000004");
        PreferenceUtils.putBoolean(app, "key_first_run", false);
        assertEquals(MainActivity.class.getName(), launch());
        // "saved-session" exists only on the device, not on the test gateway; after the restored
        // launch, setting up MainActivity is what leads to LoginActivity and the toast checked
        // below.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        assertTrue(AppTestSupport.settle(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录状态失效，请使用账号和密码登录！", ShadowToast.getTextOfLatestToast());
    }
}
