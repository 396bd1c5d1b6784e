/*
 * Tests registration across three screens. Step one checks the new mobile with an SMS code of type
 * 05. Step two takes the real name and ID number. Step three sets the password once the agreement
 * is ticked, and its result is handed back through steps two and one to their caller. setUp adds
 * an existing user holding MOBILE and an ID number, so the refusal test can hit both "already
 * registered" replies. The full-flow test then logs in as the new user and checks the Mine tab's
 * masked name and ID.
 */
package com.talnedor.lysmk.activity.login;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static com.talnedor.lysmk.activity.login.LoginActivityTest.MOBILE;
import static com.talnedor.lysmk.activity.login.Screens.click;
import static com.talnedor.lysmk.activity.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.MainActivity;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** RegisterStepOne -> Two -> Three, started as DeviceCertificationActivity's "register" button starts it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String NEW_MOBILE = "13900000022";
    /**
     * The Mine tab keeps the first four and last four characters and masks the ten between them,
     * giving 1101**********002X.
     */
    private static final String CERT_ID = "11010519491231002X";

    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = Screens.reset();
        // This ID number is what step two later sees as already registered.
        gateway.addUser(MOBILE, "abc12345").put("certifId", "110105194912310038");
    }

    @Test
    public void threeStepsRegisterAUserWhoCanThenLogIn() {
        List<JSONObject> smsCalls = gateway.record("sms/send-verify-code-no-login");
        RegisterStepOneActivity one = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RegisterStepOneActivity.class));
        type(one, R.id.et_phonenumber, NEW_MOBILE);
        click(one, R.id.btn_get_verify_code);
        assertTrue(settle(() -> !smsCalls.isEmpty()));
        assertEquals("05", smsCalls.get(0).getString("codeType"));
        type(one, R.id.edt_verify_code, gateway.smsCode(NEW_MOBILE));
        click(one, R.id.btn_next_step);

        ShadowActivity.IntentForResult toTwo = shadowOf(one).getNextStartedActivityForResult();
        // Step two is built through its controller, not Screens.start, so it can be paused once
        // step three opens.
        ActivityController<RegisterStepTwoActivity> twoScreen = Robolectric.buildActivity(RegisterStepTwoActivity.class, toTwo.intent).setup();
        RegisterStepTwoActivity two = twoScreen.get();
        type(two, R.id.edt_realName, "张三");
        type(two, R.id.edt_certifId, CERT_ID);
        click(two, R.id.btn_next_step);
        // Step two checks the ID with the gateway before moving on, so the test waits for step
        // three's start.
        assertTrue(settle(() -> shadowOf(two).peekNextStartedActivityForResult() != null));

        ShadowActivity.IntentForResult toThree = shadowOf(two).getNextStartedActivityForResult();
        twoScreen.pause(); // as step three comes to the front: step two keeps the name and ID then
        RegisterStepThreeActivity three = Screens.start(toThree.intent);
        type(three, R.id.edt_passwd, "abc12345");
        // With a valid password but the agreement unticked, the register button stays disabled.
        assertFalse(three.findViewById(R.id.btn_register).isEnabled());
        ((CheckBox) three.findViewById(R.id.cb_agreement)).setChecked(true);
        click(three, R.id.btn_register);

        assertTrue(settle(three::isFinishing));
        assertEquals(three.getString(R.string.register_tip_succeed), ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(three).getResultIntent();
        // The new mobile travels back in the result extra mMobile.
        assertEquals(NEW_MOBILE, result.getStringExtra("mMobile"));
        // The result goes back through step two and step one to their caller.
        shadowOf(two).receiveResult(toThree.intent, Activity.RESULT_OK, result);
        shadowOf(one).receiveResult(toTwo.intent, Activity.RESULT_OK, shadowOf(two).getResultIntent());
        assertTrue(one.isFinishing());
        assertEquals(NEW_MOBILE, shadowOf(one).getResultIntent().getStringExtra("mMobile"));

        // Logging in only succeeds if the password from step three was stored for the new mobile.
        assertNotNull(Screens.logIn(NEW_MOBILE, "abc12345"));
        // The Mine tab's header shows the masked name and ID number.
        MainActivity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.tabHanle)).getChildAt(3).performClick();
        settle();
        // The two-character name "张三" keeps only its last character.
        assertEquals("*三", ((TextView) main.findViewById(R.id.tv_user_name_mine)).getText().toString());
        assertEquals("1101**********002X", ((TextView) main.findViewById(R.id.tv_cert_No_mine)).getText().toString());
    }

    @Test
    public void registeredPhoneOrIdAndWeakPasswordsAreRefused() {
        RegisterStepOneActivity one = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RegisterStepOneActivity.class));
        type(one, R.id.et_phonenumber, MOBILE);
        click(one, R.id.btn_get_verify_code);
        // The gateway refuses the registered number asynchronously, and the phone field is
        // emptied.
        assertTrue(settle(() -> one.getString(R.string.phone_register).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", ((TextView) one.findViewById(R.id.et_phonenumber)).getText().toString());

        RegisterStepTwoActivity two = Screens.start(new Intent(one, RegisterStepTwoActivity.class));
        type(two, R.id.edt_realName, "李四");
        // This ID number is refused by the screen itself with an immediate toast. The later
        // ...0038, setUp's user, is refused only by the gateway.
        type(two, R.id.edt_certifId, "110105194912310021");
        click(two, R.id.btn_next_step);
        assertEquals(two.getString(R.string.register_tip_certif_id), ShadowToast.getTextOfLatestToast());
        two = Screens.start(new Intent(one, RegisterStepTwoActivity.class));
        type(two, R.id.edt_realName, "李四");
        type(two, R.id.edt_certifId, "110105194912310038");
        click(two, R.id.btn_next_step);
        // The lambda needs an effectively final copy of two.
        RegisterStepTwoActivity taken = two;
        assertTrue(settle(() -> taken.getString(R.string.certif_id_register).equals(ShadowToast.getTextOfLatestToast())));

        RegisterStepThreeActivity three = Screens.start(new Intent(one, RegisterStepThreeActivity.class));
        // A digits-only password breaks the password rule even with the agreement ticked.
        type(three, R.id.edt_passwd, "12345678");
        ((CheckBox) three.findViewById(R.id.cb_agreement)).setChecked(true);
        click(three, R.id.btn_register);
        assertEquals(three.getString(R.string.login_tip_passwd_rule), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSpaceTypedAfterTheIdNumberIsDropped() {
        RegisterStepTwoActivity two = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RegisterStepTwoActivity.class));
        EditText certId = (EditText) two.findViewById(R.id.edt_certifId);
        // The appended space does not stay at the end. The text reads "110105 1", whose only space
        // comes after the first six digits.
        certId.setText("");
        certId.append("1101051");
        certId.append(" ");
        assertEquals("110105 1", certId.getText().toString());
    }
}
