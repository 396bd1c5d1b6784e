/*
 * Tests LoginActivity as jumpLogin opens it when no session is saved. setUp resets the gateway
 * with one user. The tests type into fields, click, and then check the gateway's recorded
 * requests, toasts, dialog text and the activity result. The screen starts in SMS mode, and
 * tv_sms_login switches it to password mode, so each password test clicks that first. The cases
 * cover the session that WelcomeActivity restores, code type 07, wrong-password and local field
 * checks, the 600 and 602 conflict replies that lead to the certification screens, and the delayed
 * hand-back to PackAuthChecker. MOBILE, conflict and startFromJumpLogin are shared with the other
 * login tests.
 */
package com.talnedor.lysmk.activity.login;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static com.talnedor.lysmk.activity.login.Screens.click;
import static com.talnedor.lysmk.activity.login.Screens.dialogClick;
import static com.talnedor.lysmk.activity.login.Screens.dialogText;
import static com.talnedor.lysmk.activity.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.WelcomeActivity;
import com.talnedor.lysmk.app.callback.ActionCallback;
import com.talnedor.lysmk.app.dynamic.PackAuthChecker;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.BaseRequest;
import com.talnedor.lysmk.util.PreferenceUtils;

import java.time.Duration;
import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The gateway's conflict replies and the screens show this number masked as 138****0011.
     */
    public static final String MOBILE = "13800000011";

    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = Screens.reset();
        gateway.addUser(MOBILE, "abc12345");
    }

    @Test
    public void passwordLoginStoresTheSessionThatTheNextStartRestores() {
        LoginActivity login = startFromJumpLogin();
        // Switches from the starting SMS mode to password mode.
        click(login, R.id.tv_sms_login);
        type(login, R.id.edt_userName, MOBILE);
        type(login, R.id.edt_passwd, "abc12345");
        click(login, R.id.btn_login);

        // Quick login is not set: the dialog offers it, and "no need" ends the login.
        assertEquals(login.getString(R.string.set_finger_tips), dialogText(R.id.dialog_message));
        dialogClick(R.id.dialog_btn_left);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // The next start: WelcomeActivity brings back the stored session.
        String sessionId = BaseRequest.getX_Session_ID();
        assertFalse(sessionId == null || sessionId.isEmpty());
        UserSessionManager.getInstance().clearSession();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(sessionId, BaseRequest.getX_Session_ID());
        assertEquals(MOBILE, UserSessionManager.getInstance().getUserInfo().mobile);
    }

    @Test
    public void smsLoginAsksForCodeType07AndSendsTheSixthDigit() {
        List<JSONObject> smsCalls = gateway.record("sms/send-verify-code-no-login");
        LoginActivity login = startFromJumpLogin();
        type(login, R.id.edt_userName, MOBILE);
        click(login, R.id.btn_get_verify_code);
        assertTrue(settle(() -> !smsCalls.isEmpty()));
        assertEquals("07", smsCalls.get(0).getString("codeType"));

        // Typing the full six-digit code sends the login without a click on btn_login; the
        // quick-login dialog follows.
        type(login, R.id.edt_verify_code, gateway.smsCode(MOBILE));
        dialogClick(R.id.dialog_btn_left);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(MOBILE, PreferenceUtils.getString2(login, "key_login_mobile"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNoSession() {
        LoginActivity login = startFromJumpLogin();
        click(login, R.id.tv_sms_login);
        type(login, R.id.edt_userName, MOBILE);
        type(login, R.id.edt_passwd, "abc99999");
        click(login, R.id.btn_login);

        // The gateway's error message arrives asynchronously as a toast, so the test waits for it.
        assertTrue(settle(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        // There is no session in memory, and the preference read returns "", meaning nothing was
        // stored.
        assertNull(BaseRequest.getX_Session_ID());
        assertEquals("", PreferenceUtils.getString2(login, "key_session_login"));
    }

    @Test
    public void fieldsAreCheckedBeforeAnythingIsSent() {
        // Recorded so the end of the test can prove that no invalid case sent a login.
        List<JSONObject> logins = gateway.record("user/login");
        LoginActivity login = startFromJumpLogin();
        // SMS mode: a 6-digit code before any code was asked for keeps the login button off.
        type(login, R.id.edt_userName, MOBILE);
        // A code typed before any code was requested keeps login disabled. The field is then
        // emptied so the next case starts clean.
        type(login, R.id.edt_verify_code, "123456");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.edt_verify_code, "");
        // A seven-digit number is refused by toast before any SMS request is made.
        type(login, R.id.edt_userName, "1380000");
        click(login, R.id.btn_get_verify_code);
        assertEquals(login.getString(R.string.register_tip_phone), ShadowToast.getTextOfLatestToast());

        click(login, R.id.tv_sms_login);
        // In password mode, "ab" breaks the user-name rule, while "abc=123" later fails only on
        // the '=' character.
        type(login, R.id.edt_userName, "ab");
        type(login, R.id.edt_passwd, "abc123");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.register_tip_username), ShadowToast.getTextOfLatestToast());
        // NoDoubleClickButton takes one click a second: the next case on a new screen.
        login = startFromJumpLogin();
        click(login, R.id.tv_sms_login);
        type(login, R.id.edt_userName, MOBILE);
        type(login, R.id.edt_passwd, "abc=123");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.password_contains_illegal_char), ShadowToast.getTextOfLatestToast());
        // Lets pending work run, so a late login request would still appear in logins before the
        // emptiness check.
        settle();
        assertTrue(logins.isEmpty());
    }

    @Test
    public void loginOnAnotherDeviceGoesToDeviceCertificationWhoseSuccessEndsTheLogin() {
        // Every login is answered with respCode 600, the login-on-another-device case.
        gateway.put("user/login", call -> conflict("600"));
        LoginActivity login = startFromJumpLogin();
        click(login, R.id.tv_sms_login);
        type(login, R.id.edt_userName, MOBILE);
        type(login, R.id.edt_passwd, "abc12345");
        click(login, R.id.btn_login);

        assertEquals(login.getString(R.string.text_login_on_other_device), dialogText(R.id.dialog_message));
        dialogClick(R.id.dialog_btn_right);
        // LoginActivity starts device certification for a result, so it stays open, unlike the
        // invite screen, which forwards its result.
        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(DeviceCertificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("138****0011", next.getStringExtra("login_phoneNo"));
        // The typed password is passed on so device certification can send the login again.
        assertEquals("abc12345", next.getStringExtra("login_passwd"));
        assertFalse(login.isFinishing());

        // Delivering RESULT_OK as if device certification had succeeded is what finishes the
        // login.
        shadowOf(login).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void inviteAnswerOpensInviteCertificationWithTheLoginModeAndCode() {
        // respCode 602 leads to the invite dialog instead of device certification.
        gateway.put("user/login", call -> conflict("602"));
        LoginActivity login = startFromJumpLogin();
        type(login, R.id.edt_userName, MOBILE);
        click(login, R.id.btn_get_verify_code);
        // As in the SMS test, typing the sixth digit sends the login, so the dialog appears
        // without a click.
        type(login, R.id.edt_verify_code, "654321");

        assertEquals(login.getString(R.string.text_login_with_invite), dialogText(R.id.dialog_message));
        dialogClick(R.id.dialog_btn_right);
        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(InviteCertificationActivity.class.getName(), next.getComponent().getClassName());
        // True because the login was made in SMS mode, and the typed code goes along as smsCode.
        assertTrue(next.getBooleanExtra("selectSmsLogin", false));
        assertEquals("654321", next.getStringExtra("smsCode"));
        assertEquals(MOBILE, next.getStringExtra("login_usrename"));
        // the masked phone that the invite screen hands on to device certification
        assertEquals("138****0011", next.getStringExtra("login_mobile"));
    }

    @Test
    public void loginStartedFromAPackCheckHandsBackToItAfterSuccess() {
        // The static handler is saved and restored in finally, so later tests see the original
        // handler.
        ActionCallback own = PackAuthChecker.packCheckHandler;
        // A one-element array lets the lambda count its calls.
        int[] calls = {0};
        PackAuthChecker.packCheckHandler = () -> calls[0]++;
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // Starting with the pack-check request code is what makes a successful login call the
            // handler.
            LoginBaseActivity.jumpLogin(host, 0, PackAuthChecker.loginRequestCode);
            LoginActivity login = Screens.start(shadowOf(host).getNextStartedActivityForResult().intent);
            click(login, R.id.tv_sms_login);
            type(login, R.id.edt_userName, MOBILE);
            type(login, R.id.edt_passwd, "abc12345");
            click(login, R.id.btn_login);
            dialogClick(R.id.dialog_btn_left);
            // The handler is not called right after the dialog. It runs only once the main looper
            // is advanced 300 ms, at which point the count goes from 0 to 1.
            assertEquals(0, calls[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(1, calls[0]);
        } finally {
            PackAuthChecker.packCheckHandler = own;
        }
    }

    /**
     * Builds a login reply carrying the given respCode, an empty errMsg and the masked mobile. The
     * screens pass that masked mobile on as login_phoneNo or login_mobile.
     */
    static JSONObject conflict(String respCode) {
        JSONObject reply = new JSONObject();
        reply.put("respCode", respCode);
        reply.put("errMsg", "");
        reply.put("mobileFuzzy", "138****0011");
        return reply;
    }

    /** LoginActivity as jumpLogin starts it when no session is saved. */
    static LoginActivity startFromJumpLogin() {
        // A blank host activity lets jumpLogin start LoginActivity for a result. Screens.start
        // then turns the captured intent into a running screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginBaseActivity.jumpLogin(host, 1);
        return Screens.start(shadowOf(host).getNextStartedActivityForResult().intent);
    }
}
