/*
 * Robolectric tests drive the social card, scene verification and provident fund screens against
 * the GatewayServer stub from AppTestSupport, then check the JSON bodies those screens sent, their
 * toasts, their results and the bus events they posted. setUp selects user "2" through SignedIn
 * and registers the test on UmsEventBusUtils, so the three onEventMainThread handlers turn
 * CountEvent, ClearCacheEvent and StringPair events into strings in events; tearDown unregisters
 * it. Each test records or overrides one gateway path before building its activity, then clicks,
 * and uses settle to wait for asynchronous replies before asserting.
 */
package com.talnedor.lysmk.activity.cardbag;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.function.HelpActivity;
import com.talnedor.lysmk.activity.mine.SignedIn;
import com.talnedor.lysmk.app.dynamic.VerifyFlowManager;
import com.talnedor.lysmk.model.event.ClearCacheEvent;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.model.event.StringPair;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.List;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Binding the social (medicare) card, verifying it for a scene, and authorising the provident fund. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class CertCardBindTest {
    /**
     * Path used by both the social card form and the provident fund form; the tests tell their
     * requests apart by certType, "01" for the social card and "03" for the fund.
     */
    private static final String BIND = "card/cert-bind";

    private GatewayServer gateway;
    /**
     * Each event is stored as a string in arrival order, so a test can compare the whole sequence
     * at once, e.g. "[count 0, clear cache]".
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        SignedIn.user("2");
        // Registering here, before any activity is built, means events posted during a test's bind
        // are all caught; tearDown's unregister keeps an old test instance from receiving them.
        UmsEventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        UmsEventBusUtils.unregister(this);
    }

    /**
     * A CountEvent is stored as "count " plus its count, so a count of 0 reads "count 0".
     */
    public void onEventMainThread(CountEvent event) {
        events.add("count " + event.count);
    }

    public void onEventMainThread(ClearCacheEvent event) {
        events.add("clear cache");
    }

    /**
     * First and second are joined with "/", so the scene token event reads token then scene type,
     * as in "tk-scene-02-0001/02".
     */
    public void onEventMainThread(StringPair event) {
        events.add(event.first + "/" + event.second);
    }

    @Test
    public void socialCardIsBoundWithItsPasswordForTheVerifyFlow() {
        // record returns a list that fills as requests reach the path, which is why binds can be
        // read after the click.
        List<JSONObject> binds = gateway.record(BIND);
        // pageFrom carries VerifyFlowManager.TAG; this is the case where the form finishes with
        // RESULT_OK after binding.
        ActivityAddMedicareCard add = Robolectric.buildActivity(ActivityAddMedicareCard.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAddMedicareCard.class)
                        .putExtra("pageFrom", VerifyFlowManager.TAG)).setup().get();
        List<String> texts = SignedIn.texts(add.getWindow().getDecorView());
        // The masked name and masked id number must both be on screen; the full text list is the
        // failure message so a mismatch shows what was drawn.
        assertTrue(texts.toString(), texts.contains("*三") && texts.contains("3****************4"));
        // The next button stays disabled until a password is typed.
        assertFalse(add.findViewById(R.id.bt_next).isEnabled());

        ((EditText) add.findViewById(R.id.et_pwd)).setText("135790");
        // Waits for the typed password to enable the button; a click on a disabled button would do
        // nothing.
        settle(() -> add.findViewById(R.id.bt_next).isEnabled());
        add.findViewById(R.id.bt_next).performClick();

        // Finishing shows the bind reply came back; only after that are the request and the toast
        // checked.
        assertTrue(settle(add::isFinishing));
        assertEquals("01", binds.get(0).getString("certType"));
        assertEquals("135790", binds.get(0).getString("cardPwd"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Equality, not contains: exactly these two events must arrive, the count before the cache
        // clear.
        assertEquals("[count 0, clear cache]", events.toString());
    }

    @Test
    public void refusedSocialCardStaysOnTheFormAndTheAgreementLinkOpensItsPage() {
        // put replaces the reply for BIND with an error carrying code "500" and a message; the
        // form must show that same message as its toast.
        gateway.put(BIND, call -> GatewayServer.error("500", "社保卡密码错误"));
        ActivityAddMedicareCard add = Robolectric.buildActivity(ActivityAddMedicareCard.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAddMedicareCard.class)).setup().get();
        ((EditText) add.findViewById(R.id.et_pwd)).setText("000000");
        settle(() -> add.findViewById(R.id.bt_next).isEnabled());
        add.findViewById(R.id.bt_next).performClick();

        // The toast text equals the message the gateway sent, so the screen shows the server's
        // reason unchanged.
        assertTrue(settle(() -> "社保卡密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused bind leaves the form open for another try.
        assertFalse(add.isFinishing());
        add.findViewById(R.id.tv_agreement).performClick();
        Intent help = shadowOf(add).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The agreement link of the social card form asks HelpActivity for page code 131; the fund
        // form uses 134.
        assertEquals(131, help.getIntExtra("helpCode", 0));
    }

    @Test
    public void socialCardVerificationSendsTheCodeAndStoresTheSceneToken() {
        // Both paths are recorded before the screen opens, so sms and tokens each hold only this
        // test's requests.
        List<JSONObject> sms = gateway.record("sms/send-verify-code-no-login");
        List<JSONObject> tokens = gateway.record("user/auth-token/generate");
        VerifyMedicareActivity verify = Robolectric.buildActivity(VerifyMedicareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyMedicareActivity.class)).setup().get();
        // The screen shows the user's phone number masked.
        assertTrue(SignedIn.texts(verify.getWindow().getDecorView()).contains("138****8000"));
        TextView getCode = verify.findViewById(R.id.btn_get_verify_code);

        getCode.performClick();
        assertTrue(settle(() -> sms.size() == 1));
        // The request carries codeType "09" and the full, unmasked number even though the screen
        // shows the masked one.
        assertEquals("09", sms.get(0).getString("codeType"));
        assertEquals("13800138000", sms.get(0).getString("mobile"));
        // After a successful send the button is disabled and its text turns into a countdown
        // beginning with the resend prefix.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().startsWith("重新发送("));

        ((EditText) verify.findViewById(R.id.edt_verify_code)).setText("246810");
        // A code alone does not enable the confirm button; the card password is needed as well.
        assertFalse(verify.findViewById(R.id.btn_sure).isEnabled());
        ((EditText) verify.findViewById(R.id.edt_passwd)).setText("135790");
        settle(() -> verify.findViewById(R.id.btn_sure).isEnabled());
        verify.findViewById(R.id.btn_sure).performClick();

        assertTrue(settle(verify::isFinishing));
        // The token request carries scene type "02" together with the typed code and card
        // password.
        assertEquals("02", tokens.get(0).getString("sceneType"));
        assertEquals("246810", tokens.get(0).getString("smsCode"));
        assertEquals("135790", tokens.get(0).getString("cardPwd"));
        // The token and expiry from the reply are written to preferences under these keys, and a
        // StringPair of token and scene type is posted.
        assertEquals("tk-scene-02-0001", PreferenceUtils.getString2(verify, "u000102_scene_token"));
        assertEquals("20240105103000", PreferenceUtils.getString2(verify, "u000102_scenes_token_expire"));
        assertTrue(events.contains("tk-scene-02-0001/02"));
    }

    @Test
    public void failedCodeSendingGivesTheButtonBackAtOnce() {
        // The send fails with a refusal message; unlike a successful send, no countdown starts.
        gateway.put("sms/send-verify-code-no-login", call -> GatewayServer.error("500", "短信发送过于频繁"));
        VerifyMedicareActivity verify = Robolectric.buildActivity(VerifyMedicareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyMedicareActivity.class)).setup().get();
        TextView getCode = verify.findViewById(R.id.btn_get_verify_code);

        getCode.performClick();

        assertTrue(settle(() -> "短信发送过于频繁".equals(ShadowToast.getTextOfLatestToast())));
        // The button is enabled again right away and shows the plain resend label from resources.
        assertTrue(getCode.isEnabled());
        assertEquals(verify.getString(R.string.register_resend_sms), getCode.getText().toString());
    }

    @Test
    public void providentFundIsAuthorisedWithTheFullIdNumber() {
        List<JSONObject> binds = gateway.record(BIND);
        // A plain Activity serves as the caller so the intent built by start can be taken back and
        // used unchanged.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityAddAccumulationFund.start(caller);
        ActivityAddAccumulationFund fund = Robolectric.buildActivity(ActivityAddAccumulationFund.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The masked name is shown; no field has to be filled before the next button works.
        assertTrue(SignedIn.texts(fund.getWindow().getDecorView()).contains("*三"));

        fund.findViewById(R.id.bt_next).performClick();

        assertTrue(settle(fund::isFinishing));
        assertEquals("03", binds.get(0).getString("certType"));
        // The full id number is sent, although the screen shows only the masked name.
        assertEquals("350203199001011234", binds.get(0).getString("certNo"));
        // contains rather than equality, since the fund bind may post events beyond the count.
        assertTrue(events.contains("count 0"));
        fund.findViewById(R.id.tv_agreement).performClick();
        assertEquals(134, shadowOf(fund).getNextStartedActivity().getIntExtra("helpCode", 0));
    }
}
