/*
 * Tests the gesture and fingerprint screens that jumpLogin opens when a session is saved. setUp
 * logs MOBILE in through Screens.logIn to store a session. It then saves the gesture pattern
 * "1235" with the gesture flag on and clears the in-memory session, so each test behaves like a
 * fresh launch that must reuse the stored session. The flag and pattern keys are prefixed with the
 * mobile number. The fingerprint tests set up Robolectric's fingerprint and keyguard shadows to
 * control whether a reader exists and whether a read matches.
 */
package com.talnedor.lysmk.activity.login;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static com.talnedor.lysmk.activity.login.LoginActivityTest.MOBILE;
import static com.talnedor.lysmk.activity.login.Screens.click;
import static com.talnedor.lysmk.activity.login.Screens.dialogClick;
import static com.talnedor.lysmk.activity.login.Screens.dialogText;
import static com.talnedor.lysmk.activity.login.Screens.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.BaseRequest;
import com.talnedor.lysmk.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** Gesture and fingerprint login, as jumpLogin picks them for a saved session. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {
    /**
     * The id from the real login. The quick-login tests compare against it to prove the stored
     * session was reused rather than a new one created.
     */
    private String sessionId;

    @Before
    public void setUp() {
        Screens.reset().addUser(MOBILE, "abc12345");
        sessionId = Screens.logIn(MOBILE, "abc12345");
        // As ChangeGestureActivity stores a pattern; then the app starts again.
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, MOBILE + "key_gesture_login_pwd", "1235");
        PreferenceUtils.putBoolean(app, MOBILE + "key_gesture_login_pwd_open", true);
        UserSessionManager.getInstance().clearSession();
    }

    @Test
    public void gestureLoginAcceptsTheSavedPatternAndUsesTheSavedSession() {
        GestureLoginActivity gesture = (GestureLoginActivity) startFromJumpLogin();
        // Cells 1, 2, 3, 5 match the saved "1235".
        draw(gesture.lockPatternView, 1, 2, 3, 5);

        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settle(gesture::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(gesture).getResultCode());
        assertEquals(sessionId, BaseRequest.getX_Session_ID());
        assertEquals(MOBILE, UserSessionManager.getInstance().getUserInfo().mobile);
    }

    @Test
    public void fiveWrongPatternsClearTheGestureAndLeadToPasswordLogin() {
        GestureLoginActivity gesture = (GestureLoginActivity) startFromJumpLogin();
        // i counts down from 4, so the first wrong pattern reports 4 tries left and the fourth
        // reports 1. The fifth wrong pattern then brings up the dialog instead.
        for (int i = 4; i > 0; i--) {
            draw(gesture.lockPatternView, 1, 4, 7, 8);
            assertEquals("密码输入错误还可以输入" + i + "次", ShadowToast.getTextOfLatestToast());
        }
        draw(gesture.lockPatternView, 1, 4, 7, 8);
        assertTrue(dialogText(R.id.dialog_message).startsWith("您已经连续输入错误5次手势密码"));
        // The fifth failure turns the gesture flag off, so a later jumpLogin no longer picks the
        // gesture screen.
        assertFalse(PreferenceUtils.getBoolean2(gesture, MOBILE + "key_gesture_login_pwd_open"));

        // The dialog's right button leads to password login and closes the gesture screen.
        dialogClick(R.id.dialog_btn_right);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(gesture).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gesture.isFinishing());
    }

    @Test
    public void fingerprintMatchLogsInWithTheSavedSession() {
        // Gesture off and fingerprint on; with both on, jumpLogin picks the gesture screen
        // instead.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), MOBILE + "key_gesture_login_pwd_open", false);
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), MOBILE + "key_finger_login_pwd_open", true);
        Context app = RuntimeEnvironment.getApplication();
        FingerprintManager fingerprints = app.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager reader = Shadow.extract(fingerprints);
        // A detected reader, one enrolled fingerprint and a secure keyguard are all set before the
        // screen starts, so it can begin listening.
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);

        FingerLoginActivity finger = (FingerLoginActivity) startFromJumpLogin();
        assertEquals("138****0011", ((TextView) finger.findViewById(R.id.tv_user_name)).getText().toString());
        // A failed read only shows the error text in the progress dialog, and the screen waits for
        // another try.
        reader.authenticationFails();
        assertEquals(finger.getString(R.string.finger_error),
                ((TextView) finger.progressDialog.findViewById(R.id.finger_tips)).getText().toString());
        reader.authenticationSucceeds();

        assertTrue(settle(finger::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(finger).getResultCode());
        assertEquals(sessionId, BaseRequest.getX_Session_ID());
    }

    @Test
    public void withoutFingerprintHardwareTheScreenSaysSoAndOffersPasswordLogin() {
        // The reader shadow is left untouched here, so no fingerprint hardware is reported.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), MOBILE + "key_finger_login_pwd_open", true);
        // Both quick logins on: the gesture screen, which also tries the fingerprint.
        Activity both = startFromJumpLogin();
        assertTrue(both instanceof GestureLoginActivity);
        assertEquals("没有指纹识别模块", ShadowToast.getTextOfLatestToast());

        // With gesture off, the fingerprint screen opens and shows the same missing-reader toast.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), MOBILE + "key_gesture_login_pwd_open", false);
        FingerLoginActivity finger = (FingerLoginActivity) startFromJumpLogin();
        assertEquals("没有指纹识别模块", ShadowToast.getTextOfLatestToast());
        click(finger, R.id.tv_change_login);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(finger).getNextStartedActivity().getComponent().getClassName());

        // Opened by SetFingerActivity to check a finger, it offers no other login.
        FingerLoginActivity check = Screens.start(new Intent(finger, FingerLoginActivity.class)
                .putExtra("from", "SetFingerActivity"));
        assertEquals(View.GONE, check.findViewById(R.id.tv_change_login).getVisibility());

        // Without a saved session the flags are not looked at.
        PreferenceUtils.clearSession(finger);
        assertTrue(startFromJumpLogin() instanceof LoginActivity);
    }

    /**
     * Same as LoginActivityTest's helper, but it returns a plain Activity because the flags decide
     * which screen opens.
     */
    private static Activity startFromJumpLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginBaseActivity.jumpLogin(host, 1);
        return Screens.start(shadowOf(host).getNextStartedActivityForResult().intent);
    }
}
