/*
 * Tests the pay password reset page opened with a face image extra, and the set page in both of
 * its uses. Opened plainly, the set page returns the password to its caller in non-plain form for
 * certification. Opened with card data, a code and the add_bank_card source, it binds the card.
 * setUp resets the gateway, adds one user and logs in, so every page runs with a session. Local
 * validation messages are read from toasts right after a click, and server answers are awaited
 * with settle.
 */
package com.talnedor.lysmk.activity.setting;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static com.talnedor.lysmk.activity.login.LoginActivityTest.MOBILE;
import static com.talnedor.lysmk.activity.login.Screens.click;
import static com.talnedor.lysmk.activity.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.login.Screens;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.MyBankCardItemBean;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ResetPayPwdActivity as face capture opens it, SetPayPwdActivity as certification and card binding open it. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    /**
     * Used to record the request bodies of the reset and bind endpoints.
     */
    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = Screens.reset();
        gateway.addUser(MOBILE, "abc12345");
        Screens.logIn(MOBILE, "abc12345");
    }

    @Test
    public void resetSendsTheFacePhotoWithTheLoginPassword() {
        List<JSONObject> calls = gateway.record("user/pay-pwd/reset");
        ResetPayPwdActivity reset = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ResetPayPwdActivity.class)
                .putExtra(ResetPayPwdActivity.REQ_FACE_IMAGE, "ZmFjZQ=="));
        type(reset, R.id.edt_passwd, "135790");
        type(reset, R.id.edt_confirm, "135790");
        // The login password is one character short of the stored one and is refused with the
        // short-password message.
        type(reset, R.id.edt_user_pwd, "abc1234");
        click(reset, R.id.btn_complete);
        assertEquals(reset.getString(R.string.register_tip_passwd_short), ShadowToast.getTextOfLatestToast());
        // A four-digit confirmation is refused by length, before any comparison with the new
        // password.
        type(reset, R.id.edt_confirm, "1357");
        click(reset, R.id.btn_complete);
        assertEquals(reset.getString(R.string.ppplugin_confirm_pwd_length_prompt), ShadowToast.getTextOfLatestToast());

        type(reset, R.id.edt_confirm, "135790");
        // A full-length but wrong login password passes the local checks and is refused by the
        // server.
        type(reset, R.id.edt_user_pwd, "abc99999");
        click(reset, R.id.btn_complete);
        assertTrue(settle(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(reset, R.id.edt_user_pwd, "abc12345");
        click(reset, R.id.btn_complete);
        assertTrue(settle(reset::isFinishing));
        assertEquals("重置支付密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        // The photo is sent as given, while the login password is not sent as typed.
        assertEquals("ZmFjZQ==", calls.get(0).getString("photo"));
        assertFalse(calls.get(0).getString("userPwd").contains("abc12345"));
    }

    @Test
    public void resetRefusesAConfirmationThatDiffers() {
        List<JSONObject> calls = gateway.record("user/pay-pwd/reset");
        ResetPayPwdActivity reset = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ResetPayPwdActivity.class)
                .putExtra(ResetPayPwdActivity.REQ_FACE_IMAGE, "ZmFjZQ=="));
        type(reset, R.id.edt_passwd, "135790");
        type(reset, R.id.edt_confirm, "135791");
        type(reset, R.id.edt_user_pwd, "abc12345");
        click(reset, R.id.btn_complete);
        assertEquals(reset.getString(R.string.ppplugin_pwd_not_match), ShadowToast.getTextOfLatestToast());
        // The mismatch is caught locally, so no reset request is recorded.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void setForCertificationReturnsTheMatchingPasswordHashed() {
        // Without card extras the page does not bind anything; it returns the password in its
        // result intent.
        SetPayPwdActivity set = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SetPayPwdActivity.class));
        type(set, R.id.edt_passwd, "135790");
        type(set, R.id.edt_confirm, "135791");
        click(set, R.id.btn_complete);
        assertEquals(set.getString(R.string.ppplugin_pwd_not_match), ShadowToast.getTextOfLatestToast());

        type(set, R.id.edt_confirm, "135790");
        click(set, R.id.btn_complete);
        // This path finishes synchronously, unlike the card case, so no settle is needed.
        assertTrue(set.isFinishing());
        Intent result = shadowOf(set).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertFalse(result.getStringExtra("payPwd").isEmpty());
        assertFalse(result.getStringExtra("payPwd").contains("135790"));
    }

    @Test
    public void setForACardBindsItAndMarksThePayPasswordSet() {
        List<JSONObject> binds = gateway.record("card/bank-card-bind");
        MyBankCardItemBean card = new MyBankCardItemBean();
        // setDailyLimit is given the mobile number, and the bind request's mobile field carries
        // that same value.
        card.setDailyLimit(MOBILE);
        SetPayPwdActivity set = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SetPayPwdActivity.class)
                .putExtra("data", card).putExtra("smsCode", "123456").putExtra("pageFrom", "add_bank_card"));
        type(set, R.id.edt_passwd, "135790");
        type(set, R.id.edt_confirm, "135790");
        click(set, R.id.btn_complete);

        assertTrue(settle(set::isFinishing));
        assertEquals(set.getString(R.string.ppplugin_bindcard_success_prompt), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("123456", binds.get(0).getString("smsCode"));
        assertEquals(MOBILE, binds.get(0).getString("mobile"));
        // After binding, the session's user is marked as having a pay password.
        assertTrue(UserSessionManager.getInstance().getUserInfo().hasSetPayPwd());
    }
}
