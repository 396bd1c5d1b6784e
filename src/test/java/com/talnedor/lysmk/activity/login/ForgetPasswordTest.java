/*
 * Tests the forgotten-password path opened from LoginActivity. InputUserNameActivity looks up the
 * typed name, then ForgetPasswordActivity sends an SMS code and sets the new password. The gateway
 * user has both MOBILE and the name "zhangsan", so typing either one finds the user. The test
 * reads the stored user object directly to see whether the password changed. Typing the mobile
 * leads to a by-mobile screen that shows the masked number. Typing the name sets
 * forget_password_by_mobile false, and toastOf then checks each field rule on its own fresh
 * screen.
 */
package com.talnedor.lysmk.activity.login;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static com.talnedor.lysmk.activity.login.LoginActivityTest.MOBILE;
import static com.talnedor.lysmk.activity.login.Screens.click;
import static com.talnedor.lysmk.activity.login.Screens.dialogText;
import static com.talnedor.lysmk.activity.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** InputUserNameActivity -> ForgetPasswordActivity, from LoginActivity's "forget password". */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private GatewayServer gateway;
    /**
     * This is the gateway's user object itself, so the userPwd checks see any change the reset
     * makes.
     */
    private JSONObject user;

    @Before
    public void setUp() {
        gateway = Screens.reset();
        user = gateway.addUser(MOBILE, "abc12345");
        user.put("userName", "zhangsan");
    }

    @Test
    public void resetByMobileSetsTheNewPasswordWithCodeType06() {
        List<JSONObject> smsCalls = gateway.record("sms/send-verify-code-no-login");
        InputUserNameActivity input = openInputUserName();
        type(input, R.id.edt_userName, MOBILE);
        click(input, R.id.btn_complete);
        // The input screen finishes only after a successful lookup; startNext then opens the
        // screen it started.
        assertTrue(settle(input::isFinishing));

        ForgetPasswordActivity forget = Screens.startNext(input);
        // The prompt shows MOBILE masked to 138****0011.
        assertEquals("验证码将发送至138****0011", ((TextView) forget.findViewById(R.id.tv_phoneNumber)).getText().toString());
        click(forget, R.id.btn_get_verify_code);
        assertTrue(settle(() -> !smsCalls.isEmpty()));
        // Reset asks for code type 06, while the other flows use 03 for device certification, 07
        // for SMS login and 05 for registration.
        assertEquals("06", smsCalls.get(0).getString("codeType"));
        assertEquals(MOBILE, smsCalls.get(0).getString("mobile"));
        type(forget, R.id.edt_verify_code, gateway.smsCode(MOBILE));
        type(forget, R.id.edt_passwd, "xyz98765");
        click(forget, R.id.btn_complete);

        assertTrue(settle(forget::isFinishing));
        assertEquals(forget.getString(R.string.login_passwd_reset_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals("xyz98765", user.getString("userPwd"));
    }

    @Test
    public void unknownOrShortUserNameIsRefused() {
        InputUserNameActivity input = openInputUserName();
        // "zh", only two characters, is refused locally by toast. The known-length but unknown
        // "lisi" gets the gateway's no-account dialog, and the screen stays open.
        type(input, R.id.edt_userName, "zh");
        click(input, R.id.btn_complete);
        assertEquals(input.getString(R.string.register_tip_username), ShadowToast.getTextOfLatestToast());

        // A new screen is used for the second case, as LoginActivityTest does for its buttons'
        // one-click-a-second limit.
        input = openInputUserName();
        type(input, R.id.edt_userName, "lisi");
        click(input, R.id.btn_complete);
        assertEquals(input.getString(R.string.text_forget_account), dialogText(R.id.dialog_message));
        assertFalse(input.isFinishing());
    }

    @Test
    public void byNameTheMobileIsTypedAndEveryFieldIsChecked() {
        InputUserNameActivity input = openInputUserName();
        type(input, R.id.edt_userName, "zhangsan");
        click(input, R.id.btn_complete);
        assertTrue(settle(input::isFinishing));
        Intent byName = org.robolectric.Shadows.shadowOf(input).getNextStartedActivity();
        // The default is true, so only an explicit false passes.
        assertFalse(byName.getBooleanExtra("forget_password_by_mobile", true));

        // Each row breaks one rule. "1380000" is seven digits, "xyz98" is five characters, and
        // "98765432" is digits only, so each row expects the matching toast id.
        assertEquals(R.string.register_tip_phone, toastOf(byName, "1380000", "123456", "xyz98765"));
        assertEquals(R.string.register_tip_passwd_short, toastOf(byName, MOBILE, "123456", "xyz98"));
        assertEquals(R.string.login_tip_passwd_rule, toastOf(byName, MOBILE, "123456", "98765432"));
        // All rules hold: the stand-in refuses the wrong code and the password stays.
        ForgetPasswordActivity forget = Screens.start(byName);
        type(forget, R.id.edt_mobile, MOBILE);
        type(forget, R.id.edt_verify_code, "000000");
        type(forget, R.id.edt_passwd, "xyz98765");
        click(forget, R.id.btn_complete);
        // The gateway's wrong-code reply arrives asynchronously, so the test waits for its toast.
        assertTrue(settle(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("abc12345", user.getString("userPwd"));
    }

    /** The toast a new screen shows when the fields are filled and "complete" is clicked. */
    private static int toastOf(Intent intent, String mobile, String code, String password) {
        // Every call builds a fresh screen from the same intent, so one case's click cannot block
        // the next.
        ForgetPasswordActivity forget = Screens.start(intent);
        type(forget, R.id.edt_mobile, mobile);
        type(forget, R.id.edt_verify_code, code);
        type(forget, R.id.edt_passwd, password);
        click(forget, R.id.btn_complete);
        String toast = ShadowToast.getTextOfLatestToast();
        // Maps the latest toast text back to one of the three rule ids. It returns 0 when none
        // match, so an unexpected toast fails the caller's assertEquals with 0.
        for (int id : new int[]{R.string.register_tip_phone, R.string.register_tip_passwd_short, R.string.login_tip_passwd_rule}) {
            if (forget.getString(id).equals(toast)) {
                return id;
            }
        }
        return 0;
    }

    private static InputUserNameActivity openInputUserName() {
        // The forgot-password link on LoginActivity starts InputUserNameActivity, which startNext
        // then runs.
        LoginActivity login = LoginActivityTest.startFromJumpLogin();
        click(login, R.id.tv_forget_password);
        return Screens.startNext(login);
    }
}
