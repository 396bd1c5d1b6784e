/*
 * Drives the real-name certification form end to end against the local gateway that setUp takes
 * from AppTestSupport. Each test opens the form from the citizen account screen through open(),
 * fills it with fill() and type(), then taps the SMS and next buttons and uses
 * AppTestSupport.settle to wait for the outcome. The static account field is shared between open()
 * and the first test, which hands the form's result back to that screen by hand. type() idles the
 * main looper after every edit, so work the edit queued on the main thread has run before the next
 * check.
 */
package com.talnedor.lysmk.activity.setting.account;

import static com.talnedor.lysmk.activity.setting.account.AccountTestSupport.next;
import static com.talnedor.lysmk.activity.setting.account.AccountTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.action.UserLoginAction;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Real-name certification of a user without one, opened from the citizen account screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class RealNameCertificationActivityTest {

    /**
     * The ID number the first two tests type and the first expects back as the session user's
     * certifId; the third test starts with a different number and switches to this one later.
     */
    private static final String ID = "11010519491231002X";
    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        // Starting at level "0" is what the tests measure against: the first expects "2"
        // afterwards and the second expects "0" unchanged.
        signIn("0", "");
    }

    @Test
    public void certifiesNameIdCardAndMobileWithSmsCode() {
        RealNameCertificationActivity screen = open();
        fill(screen, "李四", ID, "6222021234567890123", "13912340001");
        // With all four fields filled but no verify code yet, next stays disabled.
        assertFalse(screen.findViewById(R.id.btn_next).isEnabled());
        assertTrue(screen.findViewById(R.id.edt_verify_code).isShown());
        screen.findViewById(R.id.btn_get_verify_code).performClick();
        // The gateway records the code it sent to each mobile, so a non-null code shows the SMS
        // request reached it.
        assertTrue(AppTestSupport.settle(() -> gateway.smsCode("13912340001") != null));
        // Typing the code the gateway actually issued is what enables next.
        type(screen, R.id.edt_verify_code, gateway.smsCode("13912340001"));
        assertTrue(screen.findViewById(R.id.btn_next).isEnabled());

        screen.findViewById(R.id.btn_next).performClick();
        // settle polls until the screen finishes, which only happens once the certification
        // request has been answered.
        assertTrue(AppTestSupport.settle(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        UserLoginAction.UserInfo user = UserSessionManager.getInstance().getUserInfo();
        assertEquals("李四", user.userRealName);
        assertEquals(ID, user.certifId);
        // The session user is updated in place: name, ID and level "2" come from the certification
        // the gateway accepted.
        assertEquals("2", user.realNameLevel);

        // Back on the citizen account screen, the certified user's details show.
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // This visibility depends on the RESULT_OK just replayed into the account screen that
        // open() kept in the static field.
        assertEquals(View.VISIBLE, account.findViewById(R.id.layout_user_info).getVisibility());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheFormStays() {
        RealNameCertificationActivity screen = open();
        fill(screen, "李四", ID, "6222021234567890123", "13912340002");
        screen.findViewById(R.id.btn_get_verify_code).performClick();
        assertTrue(AppTestSupport.settle(() -> gateway.smsCode("13912340002") != null));
        // Picks a code that is sure to differ from the issued one: if the gateway sent "000000"
        // the test types "111111", otherwise it types "000000".
        type(screen, R.id.edt_verify_code, gateway.smsCode("13912340002").equals("000000") ? "111111" : "000000");

        screen.findViewById(R.id.btn_next).performClick();
        // The refusal arrives as a toast after the request, so settle waits for that exact text.
        assertTrue(AppTestSupport.settle(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        // A refused code leaves the session level untouched.
        assertEquals("0", UserSessionManager.getInstance().getUserInfo().realNameLevel);
    }

    @Test
    public void badMobileTakenIdAndUnsupportedCardStopTheFlow() {
        RealNameCertificationActivity screen = open();
        // The mobile "2391234000" has only 10 digits, so the form refuses it before any SMS
        // request is made.
        fill(screen, "李四", "110101199003070011", "6222021234567890123", "2391234000");
        screen.findViewById(R.id.btn_get_verify_code).performClick();
        assertEquals(string(R.string.register_tip_phone), ShadowToast.getTextOfLatestToast());
        assertNull(gateway.smsCode("2391234000"));

        // Registers another gateway user holding this ID number, so the gateway reports the ID as
        // already taken.
        gateway.addUser("13700000003", "x").put("certifId", "110101199003070011");
        type(screen, R.id.et_mobile_real_name, "13912340003");
        // No SMS was requested for the new mobile; the test still expects the taken-ID toast, not
        // an SMS error.
        type(screen, R.id.edt_verify_code, "123456");
        screen.findViewById(R.id.btn_next).performClick();
        assertTrue(AppTestSupport.settle(() -> string(R.string.certif_id_register).equals(ShadowToast.getTextOfLatestToast())));

        // GatewayServer.file loads the gateway's canned bank-info answer; only its "supported"
        // flag is changed to "0".
        JSONObject refused = GatewayServer.file("card/bank-info");
        refused.put("supported", "0");
        // From here every card/bank-info call gets the edited answer.
        gateway.put("card/bank-info", call -> refused);
        // Switching to an ID that no gateway user holds removes the taken-ID refusal, so the card
        // check is what stops the flow.
        type(screen, R.id.et_id_card_no_real_name, ID);
        screen.findViewById(R.id.btn_next).performClick();
        assertTrue(AppTestSupport.settle(() -> string(R.string.ppplugin_not_supportcard_prompt).equals(ShadowToast.getTextOfLatestToast())));
        // Every refusal in this test leaves the form open.
        assertFalse(screen.isFinishing());
    }

    /**
     * Set by each open() and read by the first test to receive the form's result; static because
     * open() is static.
     */
    private static CitizenAccountActivity account;

    /** A user below level 1 taps the button of the citizen account screen. */
    private static RealNameCertificationActivity open() {
        // setup() runs the account screen through onCreate to onResume; at level "0" it shows the
        // apply prompt, whose button starts the form that next() returns.
        account = Robolectric.buildActivity(CitizenAccountActivity.class).setup().get();
        assertEquals(View.VISIBLE, account.findViewById(R.id.layout_account_prompt).getVisibility());
        account.findViewById(R.id.btn_applies_immediately).performClick();
        return next(RealNameCertificationActivity.class);
    }

    /**
     * Fields are filled in the form's order: name, ID number, bank card, mobile.
     */
    private static void fill(Activity screen, String name, String id, String card, String mobile) {
        type(screen, R.id.et_user_name_real_name, name);
        type(screen, R.id.et_id_card_no_real_name, id);
        type(screen, R.id.et_bank_no_real_name, card);
        type(screen, R.id.et_mobile_real_name, mobile);
    }

    /**
     * Shared by fill() and the tests.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        // Idling lets main-thread work posted by the edit run, such as the enabling of next seen
        // in the first test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Resolves the app's own strings, so toast checks follow the resources rather than copied
     * text.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
