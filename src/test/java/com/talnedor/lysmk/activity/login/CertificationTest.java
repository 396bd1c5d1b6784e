/*
 * Tests the two certification screens that LoginActivity opens when a login needs extra proof.
 * Each test resets the gateway with one known user and starts the screen with the password-login
 * extras built by loginIntent. The gateway's record lists capture the requests the screen sends,
 * so their fields can be checked. Device certification sends an SMS code of type 03 and logs in
 * with that code. Invite certification sends the login again with the typed invite code. When the
 * invite login is answered with respCode 600, it hands over to device certification and forwards
 * the result.
 */
package com.talnedor.lysmk.activity.login;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static com.talnedor.lysmk.activity.login.LoginActivityTest.MOBILE;
import static com.talnedor.lysmk.activity.login.LoginActivityTest.conflict;
import static com.talnedor.lysmk.activity.login.Screens.click;
import static com.talnedor.lysmk.activity.login.Screens.dialogClick;
import static com.talnedor.lysmk.activity.login.Screens.dialogText;
import static com.talnedor.lysmk.activity.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.PreferenceUtils;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** DeviceCertificationActivity and InviteCertificationActivity, started as LoginActivity starts them. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = Screens.reset();
        // The same mobile and password that loginIntent passes, so the logins the screens send
        // match this user.
        gateway.addUser(MOBILE, "abc12345");
    }

    @Test
    public void deviceCertificationSendsCodeType03AndLogsInWithIt() {
        // The lists are registered before the screen starts and fill as the gateway receives
        // calls, so they are read only after the clicks.
        List<JSONObject> smsCalls = gateway.record("sms/send-verify-code-no-login");
        List<JSONObject> logins = gateway.record("user/login");
        DeviceCertificationActivity device = Screens.start(loginIntent(DeviceCertificationActivity.class)
                .putExtra("login_phoneNo", "138****0011"));
        EditText phone = device.findViewById(R.id.edt_phoneNumber);
        assertEquals("138****0011", phone.getText().toString());
        // The masked number from the extras is shown but locked. The SMS request below still
        // carries the full MOBILE from login_usrename, not the masked text.
        assertFalse(phone.isEnabled());

        // Clicking login with the code field empty only shows the verify-code tip.
        click(device, R.id.btn_login);
        assertEquals(device.getString(R.string.register_tip_verify_code), ShadowToast.getTextOfLatestToast());
        click(device, R.id.btn_get_verify_code);
        // The SMS request is sent in the background, so the test waits through settle until the
        // record is non-empty.
        assertTrue(settle(() -> !smsCalls.isEmpty()));
        assertEquals("03", smsCalls.get(0).getString("codeType"));
        assertEquals(MOBILE, smsCalls.get(0).getString("mobile"));
        type(device, R.id.edt_verify_code, gateway.smsCode(MOBILE));
        click(device, R.id.btn_login);

        // After a successful login a dialog appears, and its left button ends the flow, as in
        // LoginActivityTest.
        dialogClick(R.id.dialog_btn_left);
        assertEquals(gateway.smsCode(MOBILE), logins.get(0).getString("smsCode"));
        assertEquals(Activity.RESULT_OK, shadowOf(device).getResultCode());
        // The true key_remember_pwd extra from loginIntent ends up stored, along with a non-empty
        // login session.
        assertTrue(PreferenceUtils.getBoolean2(device, "key_remember_pwd"));
        assertNotEquals("", PreferenceUtils.getString2(device, "key_session_login"));

        // Both links stay usable on the screen. Each getNextStartedActivity call takes its start
        // off the queue, so the second check sees only the forgot-password start.
        click(device, R.id.btn_regist_from_mobile);
        assertEquals(RegisterStepOneActivity.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());
        click(device, R.id.tv_forget_password);
        assertEquals(InputUserNameActivity.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteCertificationSendsTheLoginAgainWithTheInviteCode() {
        List<JSONObject> logins = gateway.record("user/login");
        InviteCertificationActivity invite = Screens.start(loginIntent(InviteCertificationActivity.class)
                .putExtra("selectSmsLogin", false).putExtra("smsCode", ""));
        click(invite, R.id.btn_login);
        assertEquals(invite.getString(R.string.register_tip_verify_code), ShadowToast.getTextOfLatestToast());

        // An invite code is typed in place of an SMS code; the request field checked below is
        // inviteCode, not smsCode.
        type(invite, R.id.edt_verify_code, "A1B2C3");
        click(invite, R.id.btn_login);
        dialogClick(R.id.dialog_btn_left);
        assertEquals("A1B2C3", logins.get(0).getString("inviteCode"));
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
    }

    @Test
    public void inviteLoginOnAnotherDeviceHandsOnToDeviceCertificationAndItsResult() {
        // Every login call is answered with respCode 600, so the invite login cannot succeed here.
        gateway.put("user/login", call -> conflict("600"));
        InviteCertificationActivity invite = Screens.start(loginIntent(InviteCertificationActivity.class)
                .putExtra("selectSmsLogin", false).putExtra("smsCode", ""));
        type(invite, R.id.edt_verify_code, "A1B2C3");
        click(invite, R.id.btn_login);

        assertEquals(invite.getString(R.string.text_login_on_other_device), dialogText(R.id.dialog_message));
        // The right dialog button accepts moving on to device certification.
        dialogClick(R.id.dialog_btn_right);
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(DeviceCertificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("138****0011", next.getStringExtra("login_phoneNo"));
        // Together with the invite screen finishing, this flag makes device certification's result
        // go to whoever started the invite screen, not back to the invite screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(invite.isFinishing());
    }

    /** The extras LoginActivity gives both certification screens (password mode, remember password on). */
    private static Intent loginIntent(Class<?> screen) {
        // The keys are spelled as the screens read them. Remember-password is on, which the first
        // test sees stored.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("login_usrename", MOBILE)
                .putExtra("login_passwd", "abc12345")
                .putExtra("key_remember_pwd", true);
    }
}
