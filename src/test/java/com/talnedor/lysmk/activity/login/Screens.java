package com.talnedor.lysmk.activity.login;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.BaseRequest;
import com.talnedor.lysmk.view.LockPatternView;
import com.talnedor.lysmk.app.manager.UserSessionManager;

import gateway.GatewayServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared by the login and setting tests: a clean start (stand-in, no session, no preferences), screens started
 * from the Intent their caller fired, typing and clicking, and the latest dialog.
 */
public final class Screens {
    private Screens() {
    }

    /** The stand-in as it starts, no session in memory or preferences, READ_PHONE_STATE granted. */
    public static GatewayServer reset() {
        GatewayServer gateway = AppTestSupport.gateway();
        UserSessionManager.getInstance().clearSession();
        // As WelcomeActivity leaves it: the session in memory is the one screens use.
        UserSessionManager.loggedIn = true;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        forgetStartedActivities();
        return gateway;
    }

    /** Drops the record of activities started so far. */
    public static void forgetStartedActivities() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /**
     * Logs the user in through LoginActivity's password mode, answers "no need" to the quick login offer and
     * returns the session id the stand-in gave.
     */
    public static String logIn(String mobile, String password) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginBaseActivity.jumpLogin(host, 1);
        LoginActivity login = start(shadowOf(host).getNextStartedActivityForResult().intent);
        click(login, R.id.tv_sms_login);
        type(login, R.id.edt_userName, mobile);
        type(login, R.id.edt_passwd, password);
        click(login, R.id.btn_login);
        dialogClick(R.id.dialog_btn_left);
        forgetStartedActivities();
        return BaseRequest.getX_Session_ID();
    }

    /** Starts the activity as the activity manager would start the Intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen that the caller started last. */
    public static <T extends Activity> T startNext(Activity caller) {
        return start(shadowOf(caller).getNextStartedActivity());
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Drags a finger over the dots (numbered 1 to 9 row by row) as a user draws a pattern. */
    public static void draw(LockPatternView view, int... dots) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        int step = Math.min(view.getWidth(), view.getHeight()) / 4;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = step * ((dots[i] - 1) % 3 + 1);
            float y = step * ((dots[i] - 1) / 3 + 1);
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog, once it shows and holds the view. */
    public static Dialog dialogWith(int id) {
        settle(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    public static String dialogText(int id) {
        return ((TextView) dialogWith(id).findViewById(id)).getText().toString();
    }

    public static void dialogClick(int id) {
        dialogWith(id).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
