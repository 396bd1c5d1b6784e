/*
 * Drives the account security screen and the pages that change the login and pay passwords,
 * against a gateway holding one user. The tests check which rows appear, which page each row
 * opens, the local rules on new passwords and the server's answers. setUp resets the screens
 * helper, which yields the gateway, and adds the user with a known login password; most tests then
 * log in before opening a change page. The private helpers open a change page from the application
 * context, type into its fields and press its button, leaving the assertions to the caller.
 */
package com.talnedor.lysmk.activity.setting;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static com.talnedor.lysmk.activity.login.LoginActivityTest.MOBILE;
import static com.talnedor.lysmk.activity.login.Screens.click;
import static com.talnedor.lysmk.activity.login.Screens.dialogClick;
import static com.talnedor.lysmk.activity.login.Screens.type;
import static com.talnedor.lysmk.activity.setting.SettingActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.activity.login.Screens;
import com.talnedor.lysmk.activity.setting.account.GetFaceImageActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.BaseRequest;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** AccountSecurityActivity and the change of the login and pay passwords. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    /**
     * Kept so that tests can record request bodies of the pay password endpoint.
     */
    private GatewayServer gateway;
    /**
     * The stored user record; tests read its userPwd to see whether the server applied or refused
     * a change.
     */
    private JSONObject user;

    @Before
    public void setUp() {
        gateway = Screens.reset();
        user = gateway.addUser(MOBILE, "abc12345");
    }

    @Test
    public void quickLoginOfferOpensTheLoginRowsAndPayRowsNeedAPayPassword() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens login the way the quick-login flow does, with type 1 and a result expected by the
        // host.
        LoginBaseActivity.jumpLogin(host, 1);
        LoginActivity login = Screens.start(shadowOf(host).getNextStartedActivityForResult().intent);
        click(login, R.id.tv_sms_login);
        type(login, R.id.edt_userName, MOBILE);
        type(login, R.id.edt_passwd, "abc12345");
        click(login, R.id.btn_login);
        // The dialog's right button accepts the quick-login offer; login then finishes with
        // RESULT_OK and starts the security page.
        dialogClick(R.id.dialog_btn_right);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        AccountSecurityActivity security = Screens.startNext(login);
        // Forgets the intents started so far, so that nextStarted sees only those caused by the
        // row clicks.
        Screens.forgetStartedActivities();
        ListView loginRows = security.findViewById(R.id.lv_account_login);
        // Without fingerprint hardware there are two login rows, opening password change and
        // gesture setup, and with no pay password the pay list has no adapter at all.
        assertEquals(2, loginRows.getAdapter().getCount());
        shadowOf(loginRows).performItemClick(0);
        assertEquals(ChangeLoginPwdActivity.class.getName(), nextStarted(security));
        shadowOf(loginRows).performItemClick(1);
        assertEquals(SetGestureActivity.class.getName(), nextStarted(security));
        assertNull(((ListView) security.findViewById(R.id.lv_account_pay)).getAdapter());

        // With a pay password and fingerprint hardware: the reset goes through face capture.
        UserSessionManager.getInstance().getUserInfo().setHasSetPwd(true);
        // The reader's shadow is made to report hardware and a new page is started so that its
        // rows are rebuilt; the login list then has three rows.
        ShadowFingerprintManager reader = Shadow.extract(security.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        security = Screens.start(new Intent(security, AccountSecurityActivity.class));
        assertEquals(3, ((ListView) security.findViewById(R.id.lv_account_login)).getAdapter().getCount());
        ListView payRows = security.findViewById(R.id.lv_account_pay);
        // Pay row 1 opens the pay password change; row 0 goes through face capture with from set
        // to ACCOUNT_SECURITY and no upload.
        shadowOf(payRows).performItemClick(1);
        assertEquals(ChangePayPwdActivity.class.getName(), nextStarted(security));
        shadowOf(payRows).performItemClick(0);
        // Lets the face-capture start complete before its intent is read.
        settle();
        Intent face = shadowOf(security).getNextStartedActivity();
        assertEquals(GetFaceImageActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("ACCOUNT_SECURITY", face.getStringExtra("from"));
        // The default of true makes this check prove that the extra is present and set to false.
        assertFalse(face.getBooleanExtra("isUploadPhoto", true));
    }

    @Test
    public void changingTheLoginPasswordNeedsTheOldOneAndEndsInLogin() {
        Screens.logIn(MOBILE, "abc12345");
        ChangeLoginPwdActivity change = openChangeLoginPwd();
        type(change, R.id.et_old_login_pwd, "abc12345");
        type(change, R.id.et_new_pay_pwd, "xyz98765");
        click(change, R.id.btn_complete_login_pwd);

        // settle returns whether the condition came true, so the assertion fails if the page never
        // finishes.
        assertTrue(settle(change::isFinishing));
        assertEquals("修改登录密码成功", ShadowToast.getTextOfLatestToast());
        // The gateway's stored password has changed, which shows that the request reached it.
        assertEquals("xyz98765", user.getString("userPwd"));
        Intent login = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Success sends the user to login with request type 1 and leaves no session id.
        assertEquals(1, login.getIntExtra("LOGIN_REQ_TYPE", 0));
        assertNull(BaseRequest.getX_Session_ID());
    }

    @Test
    public void loginPasswordRulesAndAWrongOldPassword() {
        Screens.logIn(MOBILE, "abc12345");
        // Both pairs are refused by local rules, read from the toast: a new password equal to the
        // old one, and an all-digit new password that breaks the login rule.
        assertEquals(R.string.new_pwd_equals_old_pwd, changeLoginPwd("abc12345", "abc12345"));
        assertEquals(R.string.login_tip_passwd_rule, changeLoginPwd("abc12345", "98765432"));
        ChangeLoginPwdActivity change = openChangeLoginPwd();
        type(change, R.id.et_old_login_pwd, "abc99999");
        type(change, R.id.et_new_pay_pwd, "xyz98765");
        click(change, R.id.btn_complete_login_pwd);
        // A wrong old password is refused by the server, so the page stays open and the stored
        // password is unchanged.
        assertTrue(settle(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.isFinishing());
        assertEquals("abc12345", user.getString("userPwd"));
    }

    @Test
    public void changingThePayPasswordSendsOldAndNewHashed() {
        Screens.logIn(MOBILE, "abc12345");
        List<JSONObject> calls = gateway.record("user/pay-pwd/set");
        ChangePayPwdActivity change = openChangePayPwd("123456", "654321", "654321");
        assertTrue(settle(change::isFinishing));
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
        // The request carries the old pay password, and the new one is not sent as typed.
        assertFalse(calls.get(0).getString("payPwd").isEmpty());
        assertFalse(calls.get(0).getString("newPayPwd").contains("654321"));

        // Five digits are refused as too short, and a confirmation that differs is refused with
        // its own message.
        openChangePayPwd("123456", "65432", "65432");
        assertEquals(change.getString(R.string.pay_tip_passwd_short), ShadowToast.getTextOfLatestToast());
        openChangePayPwd("123456", "654321", "654322");
        assertEquals(change.getString(R.string.register_tip_passvord), ShadowToast.getTextOfLatestToast());
        // Once kept, the old pay password must match it.
        ChangePayPwdActivity refused = openChangePayPwd("111111", "654321", "654321");
        // The server's refusal arrives as a toast after a delay, so it is awaited; the page stays
        // open.
        assertTrue(settle(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(refused.isFinishing());
    }

    /**
     * Opens a fresh pay password page, types the old password, the new one and its confirmation,
     * then submits; the page is returned so callers can wait on it.
     */
    private static ChangePayPwdActivity openChangePayPwd(String old, String newPwd, String confirm) {
        ChangePayPwdActivity change = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ChangePayPwdActivity.class));
        type(change, R.id.et_old_pay_pwd, old);
        type(change, R.id.et_new_pay_pwd, newPwd);
        type(change, R.id.et_new_pay_pwd_confirm, confirm);
        click(change, R.id.btn_confirm_pay_pwd);
        return change;
    }

    /**
     * Maps the toast shown after submitting to one of the two local rule messages, or to 0 for any
     * other toast, so a test can assert which rule refused the pair. The toast is read right after
     * the click, so only messages shown synchronously are seen.
     */
    private static int changeLoginPwd(String old, String newPwd) {
        ChangeLoginPwdActivity change = openChangeLoginPwd();
        type(change, R.id.et_old_login_pwd, old);
        type(change, R.id.et_new_pay_pwd, newPwd);
        click(change, R.id.btn_complete_login_pwd);
        String toast = ShadowToast.getTextOfLatestToast();
        return change.getString(R.string.new_pwd_equals_old_pwd).equals(toast) ? R.string.new_pwd_equals_old_pwd
                : change.getString(R.string.login_tip_passwd_rule).equals(toast) ? R.string.login_tip_passwd_rule : 0;
    }

    /** As AccountSecurityActivity's first row opens it. */
    private static ChangeLoginPwdActivity openChangeLoginPwd() {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), ChangeLoginPwdActivity.class));
    }
}
