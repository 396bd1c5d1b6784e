/*
 * Drives the provincial-account sign-in reached from the registration screen's grid, and the two
 * screens that complete such an account with a real name, against a GatewayServer. Each test first
 * records or answers requests on that server. signIn walks from a plain host to the registration
 * screen, then to the seventh grid item and the sign-in screen. There it types the phone and a
 * password, taps sign in and drains the main looper. The tests then read the recorded request
 * bodies, the activity result, the session phone, the latest toast or the next intent. The
 * registration screens are started directly with hand-built intent extras.
 */
package com.pelnetro.citizencloud.login;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.pelnetro.citizencloud.common.input.BaseInputLinearLayout;
import com.pelnetro.citizencloud.utils.Base64Codec;
import com.pelnetro.citizencloud.utils.IxmSdkSessionUtils;
import com.pelnetro.citizencloud.xiamenregister.AllRegisterActivity;
import com.pelnetro.citizencloud.xiamenregister.R;
import com.pelnetro.citizencloud.xiamenregister.Wizard;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Mode 7 of the registration screen: signing in with an existing provincial account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ThirdLoginActivityTest {
    /**
     * Gateway path of the password sign-in; tests either record the bodies sent to it or make
     * Wizard.answer supply its reply.
     */
    private static final String LOGIN = "citizencloud/third-user/mztPasswordLogin";
    private GatewayServer gateway;

    @Before
    public void setUp() {
        // Taken before each test; recorders and answers are set on it before any screen starts, so
        // the first request already passes through them.
        gateway = Wizard.gateway();
    }

    /** The sign-in screen as the registration screen's seventh mode opens it, phone and password typed. */
    private ThirdLoginActivity signIn(String password) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 3 is the one the login screen's register entry uses when it starts this
        // screen.
        AllRegisterActivity.startAction(host, null, 3);
        AllRegisterActivity all = Wizard.start(Wizard.next(host));
        GridView grid = all.findViewById(R.id.gridView);
        // The grid gets its adapter only after the mode list arrives (a refused list leaves it
        // null), so waiting here keeps the tap from landing on an empty grid.
        settle(() -> grid.getAdapter() != null);
        // Position and id 6 pick the seventh tile, the one whose next started intent opens
        // ThirdLoginActivity.
        grid.performItemClick(null, 6, 6);
        ThirdLoginActivity login = Wizard.start(Wizard.next(all));
        ((BaseInputLinearLayout) login.findViewById(R.id.login_et_name_ll)).getEditText().setText("13800138000");
        ((BaseInputLinearLayout) login.findViewById(R.id.login_pw_cus_ll)).getEditText().setText(password);
        login.findViewById(R.id.login_bt).performClick();
        // Runs what the click posted to the main looper, so the sign-in request is under way
        // before the caller inspects anything.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void aPasswordSignInStartsTheSessionAndReturns() {
        // Recording starts before signIn, so the single request it sends sits at index 0.
        List<JSONObject> calls = gateway.record(LOGIN);
        ThirdLoginActivity login = signIn("abc123");
        // The screen finishes only once the reply is handled, so the checks below wait for it.
        settle(login::isFinishing);
        // The password goes out encoded with Base64Codec rather than as typed, and domainName is
        // sent as the string "1".
        assertEquals(Base64Codec.encode("abc123"), calls.get(0).getString("password"));
        assertEquals("1", calls.get(0).getString("domainName"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // After a successful sign-in the session singleton holds the typed phone as its login
        // info.
        assertEquals("13800138000", IxmSdkSessionUtils.getInstance().getLoginInfo(login).getPhone());
    }

    @Test
    public void anAccountWithoutRealNameGoesOnToPersonalRegistration() {
        // A reply with userPersonAuthStatus 0 leads on to PersonalRegistActivity, carrying the
        // reply's thirdUserId and the minzt flag, while the sign-in screen stays open.
        Wizard.answer(gateway, LOGIN, "{\"status\":1,\"code\":\"0\",\"message\":\"\",\"content\":"
                + "{\"userType\":1,\"userPersonAuthStatus\":0,\"thirdUserId\":\"M0002\"}}");
        ThirdLoginActivity login = signIn("abc123");
        Intent next = Wizard.awaitNext(login);
        assertEquals(PersonalRegistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M0002", next.getStringExtra("thirdUserId"));
        assertTrue(next.getBooleanExtra("minzt", false));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aRefusedPasswordShowsTheServersMessage() {
        // A status 0 reply keeps the user on this screen, and the toast shows the reply's message
        // unchanged.
        Wizard.answer(gateway, LOGIN, "{\"status\":0,\"code\":\"100101\",\"message\":\"账号或密码错误\",\"content\":null}");
        ThirdLoginActivity login = signIn("abc124");
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void personalRegistrationCompletesTheAccountWithItsRealName() {
        // Both registration screens below post to this path; it is recorded before the screen
        // starts.
        List<JSONObject> calls = gateway.record("citizencloud/third-user/mztRegisterWithRealNameInfo");
        // The extras match what the sign-in screen's next intent carries in the test above
        // (thirdUserId, minzt), plus phone and psw.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), PersonalRegistActivity.class)
                .putExtra("phone", "13800138000").putExtra("psw", "abc123").putExtra("minzt", true).putExtra("thirdUserId", "M0002");
        PersonalRegistActivity regist = Wizard.start(intent);
        ((BaseInputLinearLayout) regist.findViewById(R.id.edit_name_ll)).getEditText().setText("张三");
        ((BaseInputLinearLayout) regist.findViewById(R.id.edit_idcard_ll)).getEditText().setText("11010519491231002X");
        regist.findViewById(R.id.regist).performClick();
        settle(regist::isFinishing);
        // The request carries the intent's thirdUserId and the typed ID as certificateNum.
        assertEquals("M0002", calls.get(0).getString("thirdUserId"));
        assertEquals("11010519491231002X", calls.get(0).getString("certificateNum"));
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
    }

    @Test
    public void legalRegistrationNeedsTheCreditCode() {
        List<JSONObject> calls = gateway.record("citizencloud/third-user/mztRegisterWithRealNameInfo");
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), MZTLegalRegistActivity.class)
                .putExtra("phone", "13800138000").putExtra("thirdUserId", "M0003").putExtra("trueName", "张三")
                .putExtra("relPersonCreditID", "11010519491231002X").putExtra("enterpriseName", "示例公司");
        MZTLegalRegistActivity regist = Wizard.start(intent);
        // With the credit-code field empty this tap only raises a toast and records no request, so
        // calls.get(0) below is the second tap's request.
        regist.findViewById(R.id.regist).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        ((BaseInputLinearLayout) regist.findViewById(R.id.edit_credit_code_ll)).getEditText().setText("91350200MA0000000X");
        regist.findViewById(R.id.regist).performClick();
        settle(regist::isFinishing);
        // The typed code is sent under unifiedCresitCode, next to the enterpriseName taken from
        // the intent.
        assertEquals("91350200MA0000000X", calls.get(0).getString("unifiedCresitCode"));
        assertEquals("示例公司", calls.get(0).getString("enterpriseName"));
    }
}
