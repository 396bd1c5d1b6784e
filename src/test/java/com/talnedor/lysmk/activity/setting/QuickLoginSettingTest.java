/*
 * Covers the gesture and fingerprint quick-login switches. A gesture is set by drawing it twice,
 * changed or closed only after the old one is drawn, and fingerprint login is turned on only after
 * a check page succeeds. The switch pages start a second page for a result; the tests start that
 * intent themselves and feed its result back with receiveResult, so both sides are checked. State
 * is read from preferences keyed by the mobile number followed by a fixed suffix.
 */
package com.talnedor.lysmk.activity.setting;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static com.talnedor.lysmk.activity.login.LoginActivityTest.MOBILE;
import static com.talnedor.lysmk.activity.login.Screens.click;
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
import com.talnedor.lysmk.activity.login.FingerLoginActivity;
import com.talnedor.lysmk.activity.login.Screens;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.view.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** SetGestureActivity / ChangeGestureActivity and SetFingerActivity, as the account security rows open them. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginSettingTest {
    /**
     * Application context used both for building intents and for reading and writing preferences.
     */
    private Context app;

    @Before
    public void setUp() {
        Screens.reset().addUser(MOBILE, "abc12345");
        Screens.logIn(MOBILE, "abc12345");
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void gestureIsSetByDrawingItTwice() {
        SetGestureActivity set = Screens.start(new Intent(app, SetGestureActivity.class));
        // With no gesture set, the change row is hidden.
        assertEquals(View.GONE, set.findViewById(R.id.rl_change_gesture).getVisibility());
        click(set, R.id.iv_switch1);
        ShadowActivity.IntentForResult open = shadowOf(set).getNextStartedActivityForResult();
        ChangeGestureActivity change = Screens.start(open.intent);

        // Dots are passed as numbers to Screens.draw and the stored gesture is those digits
        // joined, so 1, 2, 3, 5 is kept as 1235.
        draw(change, 1, 2, 3, 5);
        assertEquals("再次绘制", text(change, R.id.tv_pattern_tip));
        // A second drawing that differs is refused but the first drawing is kept, so drawing it
        // again completes the setup.
        draw(change, 1, 2, 3, 6);
        assertEquals("与上次输入不一致，请重新绘制", ShadowToast.getTextOfLatestToast());
        draw(change, 1, 2, 3, 5);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1235", PreferenceUtils.getString2(app, MOBILE + "key_gesture_login_pwd"));
        assertTrue(PreferenceUtils.getBoolean2(app, MOBILE + "key_gesture_login_pwd_open"));

        // The change page's result code is handed back to the switch page, which then marks the
        // switch on with content description 1 and shows the change row.
        shadowOf(set).receiveResult(open.intent, shadowOf(change).getResultCode(), null);
        assertEquals("1", set.findViewById(R.id.iv_switch1).getContentDescription());
        assertEquals(View.VISIBLE, set.findViewById(R.id.rl_change_gesture).getVisibility());
        // getBooleanOrDefault with a default of true shows that the click wrote false under the
        // gesture line key.
        click(set, R.id.iv_switch2);
        assertFalse(PreferenceUtils.getBooleanOrDefault(app, MOBILE + "key_gesture_line_pwd_open", true));
    }

    @Test
    public void changingOrClosingTheGestureAsksForTheOldOne() {
        // A stored gesture of 1235 that is switched on, so the page opens in change mode and first
        // asks for the old gesture.
        PreferenceUtils.putString(app, MOBILE + "key_gesture_login_pwd", "1235");
        PreferenceUtils.putBoolean(app, MOBILE + "key_gesture_login_pwd_open", true);
        SetGestureActivity set = Screens.start(new Intent(app, SetGestureActivity.class));
        click(set, R.id.rl_change_gesture);
        ChangeGestureActivity change = Screens.start(shadowOf(set).getNextStartedActivityForResult().intent);
        assertEquals("请输入原手势密码", text(change, R.id.tv_pattern_tip));
        // A wrong old drawing is refused; the right one lets the user draw the new gesture twice.
        draw(change, 9, 8, 7, 4);
        assertEquals("验证失败，请重新输入原手势密码", ShadowToast.getTextOfLatestToast());
        draw(change, 1, 2, 3, 5);
        assertEquals("验证通过，请设置新手势密码", ShadowToast.getTextOfLatestToast());
        draw(change, 7, 8, 9, 6);
        draw(change, 7, 8, 9, 6);
        assertEquals("7896", PreferenceUtils.getString2(app, MOBILE + "key_gesture_login_pwd"));

        // Clicking the switch while it is on starts the same page with CLOSE_GESTURE set; drawing
        // the current gesture there turns it off and returns RESULT_OK.
        click(set, R.id.iv_switch1);
        Intent closing = shadowOf(set).getNextStartedActivityForResult().intent;
        assertTrue(closing.getBooleanExtra(SetGestureActivity.CLOSE_GESTURE, false));
        ChangeGestureActivity close = Screens.start(closing);
        draw(close, 7, 8, 9, 6);
        assertEquals("验证通过，手势密码关闭成功", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.getBoolean2(app, MOBILE + "key_gesture_login_pwd_open"));
        assertEquals(Activity.RESULT_OK, shadowOf(close).getResultCode());
    }

    @Test
    public void fingerprintLoginIsSwitchedOnAfterAFingerIsChecked() {
        // The reader reports hardware and one enrolled finger, and the keyguard is secure; with
        // these set, the switch starts the check page from SetFingerActivity.
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        SetFingerActivity set = Screens.start(new Intent(app, SetFingerActivity.class));
        click(set, R.id.iv_switch2);
        ShadowActivity.IntentForResult check = shadowOf(set).getNextStartedActivityForResult();
        assertEquals("SetFingerActivity", check.intent.getStringExtra("from"));

        FingerLoginActivity finger = Screens.start(check.intent);
        // A cancelled check leaves the preference off.
        shadowOf(set).receiveResult(check.intent, Activity.RESULT_CANCELED, null);
        assertFalse(PreferenceUtils.getBoolean2(app, MOBILE + "key_finger_login_pwd_open"));
        // authenticationSucceeds makes the running check page finish; its result code is then
        // handed back, which turns both the switch and the preference on.
        reader.authenticationSucceeds();
        assertTrue(settle(finger::isFinishing));
        shadowOf(set).receiveResult(check.intent, shadowOf(finger).getResultCode(), null);
        assertEquals("1", set.findViewById(R.id.iv_switch2).getContentDescription());
        assertTrue(PreferenceUtils.getBoolean2(app, MOBILE + "key_finger_login_pwd_open"));
    }

    /**
     * Reads a TextView's current text by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Draws the given dots on the page's lock pattern view through Screens.draw.
     */
    private static void draw(ChangeGestureActivity activity, int... dots) {
        Screens.draw((LockPatternView) activity.findViewById(R.id.lock_pattern_view2), dots);
    }
}
