/*
 * Walks the three steps of adding or activating a bank card, each built straight from the intent
 * the previous step would send. A card object carries the data forward: step 1 fills in the bank
 * and card number, step 2 adds the mobile and, for credit cards, the CVN2 and expiry, and step 3
 * asks the gateway for an SMS code and sends it. Checks cover field validation, the "next" button
 * state, the requests made, server refusals, and sending a user without a pay password to set one
 * first.
 */
package com.talnedor.lysmk.activity.cardbag;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.activity.mine.SignedIn;
import com.talnedor.lysmk.activity.setting.SetPayPwdActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.util.Countdown;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Adding a bank card: card number (step 1), mobile and credit card data (step 2), SMS code (step 3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class AddBankCardTest {
    private static final String MOBILE = "13912345678";

    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        SignedIn.user("1");
        // The countdown is a singleton, so it is reset to no time left and not running; this way
        // the get-code button in step 3 starts each test ready to send.
        Countdown.getInstance().remainingSeconds = 0;
        Countdown.getInstance().running = false;
    }

    /**
     * Leaves out the "data" extra when card is null, as step 1 is opened without one.
     */
    private static Intent intent(Class<? extends Activity> screen, String pageFrom, MyBankCardItemBean card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("pageFrom", pageFrom);
        if (card != null) {
            intent.putExtra("data", card);
        }
        return intent;
    }

    /** The card as step 1 hands it on; step 2 adds the mobile (and CVN2, expiry) the same way. */
    private static MyBankCardItemBean card(String cardType) {
        MyBankCardItemBean card = new MyBankCardItemBean();
        card.setBankName("中国建设银行");
        card.setBankCode("0105");
        // The card type goes in bankLogo ("0" for the debit tests, "1" for the credit ones), the
        // number in cardColor and the card id in bindTime, matching the fields the assertions read
        // back.
        card.setBankLogo(cardType);
        card.setCardColor("6217000010000000123");
        card.setBindTime("C20240101002");
        return card;
    }

    @Test
    public void cardNumberOfASupportedBankGoesOnToTheMobileStep() {
        List<JSONObject> queries = gateway.record("card/bank-info");
        ActivityAddBankCardGuide1 guide1 = Robolectric.buildActivity(ActivityAddBankCardGuide1.class,
                intent(ActivityAddBankCardGuide1.class, "add_bank_card", null)).setup().get();
        EditText number = guide1.findViewById(R.id.et_card_number);
        // The name field shows the signed-in user's masked name, which is why an empty fuzzy name
        // stops step 1 in the next test.
        assertEquals("*三", ((TextView) guide1.findViewById(R.id.et_card_person_name)).getText().toString());

        number.setText("6217000010000000123");
        assertEquals("6217 0000 1000 0000 123", number.getText().toString());
        guide1.findViewById(R.id.tv_next).performClick();

        assertTrue(settle(() -> shadowOf(guide1).peekNextStartedActivity() != null));
        assertEquals("6217000010000000123", queries.get(0).getString("cardNo"));
        assertEquals("01", queries.get(0).getString("bizType"));
        // Step 2 is started for a result, so it must be read with getNextStartedActivityForResult.
        Intent next = shadowOf(guide1).getNextStartedActivityForResult().intent;
        assertEquals(ActivityAddBankCardGuide2.class.getName(), next.getComponent().getClassName());
        assertEquals("add_bank_card", next.getStringExtra("pageFrom"));
        MyBankCardItemBean card = next.getParcelableExtra("data");
        assertEquals("中国建设银行", card.getBankName());
        assertEquals("0", card.getBankLogo());
        assertEquals("6217000010000000123", card.getCardColor());
    }

    @Test
    public void unsupportedCardsAndMissingNamesStopStepOneAndUsersWithoutRealNameMustLogIn() {
        ActivityAddBankCardGuide1 guide1 = Robolectric.buildActivity(ActivityAddBankCardGuide1.class,
                intent(ActivityAddBankCardGuide1.class, "add_bank_card", null)).setup().get();
        ((EditText) guide1.findViewById(R.id.et_card_number)).setText("12345678");
        // "12345678" is not a supported card number, so the error toast appears after the gateway
        // round trip and no next screen is started.
        guide1.findViewById(R.id.tv_next).performClick();
        assertTrue(settle(() -> guide1.getString(R.string.ppplugin_not_supportcard_prompt).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(guide1).getNextStartedActivity());

        SignedIn.user("1").userRealNameFuzzy = "";
        ActivityAddBankCardGuide1 unnamed = Robolectric.buildActivity(ActivityAddBankCardGuide1.class,
                intent(ActivityAddBankCardGuide1.class, "add_bank_card", null)).setup().get();
        ((EditText) unnamed.findViewById(R.id.et_card_number)).setText("6217000010000000123");
        unnamed.findViewById(R.id.tv_next).performClick();
        // Asserted without settling, so this toast is already shown by the time the click returns.
        assertEquals(unnamed.getString(R.string.ppplugin_add_card_username_prompt), ShadowToast.getTextOfLatestToast());

        SignedIn.user("0");
        ActivityAddBankCardGuide1 anonymous = Robolectric.buildActivity(ActivityAddBankCardGuide1.class,
                intent(ActivityAddBankCardGuide1.class, "add_bank_card", null)).setup().get();
        // With level "0" the screen starts LoginActivity during setup, before any input.
        assertEquals(LoginActivity.class.getName(), shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void debitCardNeedsAValidMobileAndTheAgreementToGoOnToTheCodeStep() {
        ActivityAddBankCardGuide2 guide2 = Robolectric.buildActivity(ActivityAddBankCardGuide2.class,
                intent(ActivityAddBankCardGuide2.class, "add_bank_card", card("0"))).setup().get();
        EditText mobile = guide2.findViewById(R.id.check_card_mobile);
        CheckBox agreement = guide2.findViewById(R.id.cb_accept_agreement);

        // Ten digits: the button stays off even with the agreement ticked; the eleven-digit MOBILE
        // turns it on, and unticking turns it off again.
        mobile.setText("1391234567");
        agreement.setChecked(true);
        assertFalse(guide2.findViewById(R.id.btn_next).isEnabled());
        mobile.setText(MOBILE);
        assertTrue(guide2.findViewById(R.id.btn_next).isEnabled());
        agreement.setChecked(false);
        assertFalse(guide2.findViewById(R.id.btn_next).isEnabled());
        agreement.setChecked(true);
        guide2.findViewById(R.id.btn_next).performClick();

        Intent next = shadowOf(guide2).getNextStartedActivityForResult().intent;
        assertEquals(ActivityAddBankCardGuide3.class.getName(), next.getComponent().getClassName());
        // The mobile goes on in the dailyLimit field of the card.
        assertEquals(MOBILE, next.<MyBankCardItemBean>getParcelableExtra("data").getDailyLimit());
    }

    @Test
    public void creditCardAlsoNeedsTheExpiryPickedAsMonthAndYearAndAThreeDigitCode() {
        ActivityAddBankCardGuide2 guide2 = Robolectric.buildActivity(ActivityAddBankCardGuide2.class,
                intent(ActivityAddBankCardGuide2.class, "active_bank_card", card("1"))).setup().get();
        // With pageFrom "active_bank_card" the first text on screen is the activation title.
        assertEquals("激活银行卡", SignedIn.texts(guide2.getWindow().getDecorView()).get(0));
        ((EditText) guide2.findViewById(R.id.check_card_mobile)).setText(MOBILE);
        ((CheckBox) guide2.findViewById(R.id.cb_accept_agreement)).setChecked(true);
        // A credit card still has no expiry or CVN2 here, so mobile and agreement alone leave the
        // button off.
        assertFalse(guide2.findViewById(R.id.btn_next).isEnabled());

        guide2.findViewById(R.id.check_card_date).performClick();
        assertTrue(guide2.datePopup.isShowing());
        ((DatePicker) guide2.datePopup.getContentView().findViewById(R.id.dpPicker1)).updateDate(2027, 11, 1);
        guide2.datePopup.getContentView().findViewById(R.id.tv_select_confirm).performClick();
        assertEquals("1227", guide2.validDateEdit.getText().toString());
        ((EditText) guide2.findViewById(R.id.check_card_cvn2)).setText("12");
        assertFalse(guide2.findViewById(R.id.btn_next).isEnabled());
        ((EditText) guide2.findViewById(R.id.check_card_cvn2)).setText("123");
        assertTrue(guide2.findViewById(R.id.btn_next).isEnabled());
        guide2.findViewById(R.id.btn_next).performClick();

        Intent next = shadowOf(guide2).getNextStartedActivityForResult().intent;
        MyBankCardItemBean card = next.getParcelableExtra("data");
        assertEquals("active_bank_card", next.getStringExtra("pageFrom"));
        // The CVN2 travels in expireDate and the month-year expiry in bankCardId.
        assertEquals("123", card.getExpireDate());
        assertEquals("1227", card.getBankCardId());
        assertEquals(MOBILE, card.getDailyLimit());
    }

    private ActivityAddBankCardGuide3 guide3(String pageFrom, MyBankCardItemBean card) {
        // Puts the mobile where step 2 leaves it, so step 3 sends the code to MOBILE.
        card.setDailyLimit(MOBILE);
        return Robolectric.buildActivity(ActivityAddBankCardGuide3.class, intent(ActivityAddBankCardGuide3.class, pageFrom, card))
                .setup().get();
    }

    private void enterSmsCode(ActivityAddBankCardGuide3 guide3) {
        guide3.findViewById(R.id.ppplugin_get_verifycode_again_btn).performClick();
        // Waits until the gateway has issued a code for MOBILE and the success toast is showing;
        // the code is then read back from the gateway and typed in.
        assertTrue(settle(() -> gateway.smsCode(MOBILE) != null
                && guide3.getString(R.string.ppplugin_getsmscode_ok_prompt).equals(ShadowToast.getTextOfLatestToast())));
        guide3.verifyCodeInput.setText(gateway.smsCode(MOBILE));
        guide3.findViewById(R.id.ppplugin_input_verifycode_btn_complete).performClick();
    }

    @Test
    public void smsCodeOfTheReservedMobileBindsTheCardAndRaisesTheUserLevel() {
        List<JSONObject> binds = gateway.record("card/bank-card-bind");
        ActivityAddBankCardGuide3 guide3 = guide3("add_bank_card", card("0"));
        // The mobile is shown masked, keeping the first three and last four digits.
        assertTrue(SignedIn.texts(guide3.getWindow().getDecorView()).toString().contains("139****5678"));

        enterSmsCode(guide3);

        assertTrue(settle(guide3::isFinishing));
        assertEquals(MOBILE, binds.get(0).getString("mobile"));
        assertEquals(gateway.smsCode(MOBILE), binds.get(0).getString("smsCode"));
        assertEquals("6217000010000000123", binds.get(0).getString("cardNo"));
        assertEquals(Activity.RESULT_OK, shadowOf(guide3).getResultCode());
        assertEquals(guide3.getString(R.string.ppplugin_bindcard_success_prompt), ShadowToast.getTextOfLatestToast());
        // The user started at level "1"; a successful bind raises it to "2" in the session.
        assertEquals("2", UserSessionManager.getInstance().getUserInfo().realNameLevel);
    }

    @Test
    public void codeStepChecksTheCodeLengthSendsSecretsOfACreditCardActivationAndShowsRefusals() {
        ActivityAddBankCardGuide3 guide3 = guide3("active_bank_card", card("1"));
        // Enabled by hand because no code was requested here; five digits trigger the length toast
        // before any request.
        guide3.verifyCodeInput.setEnabled(true);
        guide3.verifyCodeInput.setText("12345");
        guide3.findViewById(R.id.ppplugin_input_verifycode_btn_complete).performClick();
        assertEquals(guide3.getString(R.string.ppplugin_smsverify_length_error), ShadowToast.getTextOfLatestToast());

        List<JSONObject> activations = gateway.record("card/bank-card-active");
        MyBankCardItemBean credit = card("1");
        credit.setExpireDate("123");
        credit.setBankCardId("1227");
        ActivityAddBankCardGuide3 activation = guide3("active_bank_card", credit);
        enterSmsCode(activation);
        assertTrue(settle(activation::isFinishing));
        assertEquals("C20240101002", activations.get(0).getString("cardId"));
        // The request must carry neither the CVN2 nor the expiry as typed (the expiry is also
        // checked in year-month order), so only changed values go out.
        assertNotEquals("123", activations.get(0).getString("cardCVN2"));
        assertNotEquals("2712", activations.get(0).getString("cardExpire"));

        // The server's refusal message is shown as the toast, and the screen stays open so the
        // user can try again.
        gateway.put("card/bank-card-bind", call -> GatewayServer.error("500", "银行卡信息与预留手机号不符"));
        ActivityAddBankCardGuide3 refused = guide3("add_bank_card", card("0"));
        enterSmsCode(refused);
        assertTrue(settle(() -> "银行卡信息与预留手机号不符".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(refused.isFinishing());
    }

    @Test
    public void userWithoutAPayPasswordSetsOneWithTheCodeInsteadOfBinding() {
        // Without a pay password, the code from step 3 goes to SetPayPwdActivity together with
        // pageFrom, and no bind request is made.
        SignedIn.user("1").payPwdSet = "0";
        ActivityAddBankCardGuide3 guide3 = guide3("add_bank_card", card("0"));

        enterSmsCode(guide3);

        Intent next = shadowOf(guide3).getNextStartedActivityForResult().intent;
        assertEquals(SetPayPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(gateway.smsCode(MOBILE), next.getStringExtra("smsCode"));
        assertEquals("add_bank_card", next.getStringExtra("pageFrom"));
    }
}
