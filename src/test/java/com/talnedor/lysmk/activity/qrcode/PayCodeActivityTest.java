/*
 * Checks PayCodeActivity as reached through the router and the code chooser. It covers the chosen
 * card's code shown as digits, QR and barcode; the refresh when a code runs out; the bind-card and
 * activate fallbacks; a location refusal that keeps any code request from going out; and a pushed
 * merchant charge that opens the pay password page. setUp signs in before every test, and most
 * tests record the pay-code endpoint before opening the page so that the first request is
 * captured.
 */
package com.talnedor.lysmk.activity.qrcode;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.MainActivity;
import com.talnedor.lysmk.activity.cardbag.ActivityAddBankCardGuide1;
import com.talnedor.lysmk.activity.paycenter.ActivityInputPayPwd;
import com.talnedor.lysmk.model.PushData;
import com.talnedor.lysmk.model.event.PushEvent;
import com.talnedor.lysmk.util.Router;
import com.talnedor.opensdk.util.UmsEventBusUtils;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class PayCodeActivityTest {
    /**
     * Endpoint recorded by most tests; its request body carries the chosen card's cardId.
     */
    private static final String PAY_CODE = "qrcode/c2b-pay-code";
    private GatewayServer gateway;

    @Before
    public void setUp() {
        // Runs before each test, so every test has a signed-in session, including the one that
        // starts the page directly.
        gateway = Codes.signedIn(true);
    }

    /** The pay code as the chooser opens it: the chooser opened by the router's class-name route, then its pay button. */
    private PayCodeActivity payCode() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The route's params value is URI-encoded JSON that names the chooser's class under the
        // android key; the host's shadow is then expected to hold the chooser's start.
        Router.open(host, null, "xmsmk://native/navigation?params=" + Uri.encode(
                "{\"android\":{\"class\":\"" + QrCodeSelectActivity.class.getName() + "\"}}"));
        QrCodeSelectActivity chooser = Codes.start(shadowOf(host).getNextStartedActivity());
        chooser.findViewById(R.id.ll_pay_code).performClick();
        // The chooser may start the pay page after the click returns, so the test waits for a
        // started intent before taking it.
        settle(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        // Checks that the pay button led to PayCodeActivity before the intent is launched.
        assertEquals(PayCodeActivity.class.getName(), intent.getComponent().getClassName());
        return Codes.start(intent);
    }

    @Test
    public void theChosenCardsPayCodeIsShownAsDigitsBarcodeAndQrCode() {
        List<JSONObject> calls = Codes.record(gateway, PAY_CODE);
        PayCodeActivity pay = payCode();
        TextView digits = pay.findViewById(R.id.tv_pay_code);
        // digits is fetched once before the wait, so the null check covers a layout without the
        // code view; the wait ends when the full 18-digit code is shown.
        settle(() -> digits != null && "283456789012345678".equals(digits.getText().toString()));

        // The first recorded request names the card that the selector text shows.
        assertEquals("CARD0001", calls.get(0).getString("cardId"));
        assertEquals("工商银行 " + pay.getString(R.string.bank_card_debit) + " （1234）", ((TextView) pay.findViewById(R.id.tv_select_card)).getText().toString());
        assertEquals("283456789012345678", digits.getText().toString());
        // The same value is decoded from both images, so the QR code and the barcode each encode
        // exactly the digits on screen.
        assertEquals("283456789012345678", Codes.read((ImageView) pay.findViewById(R.id.iv_pay_qr)));
        assertEquals("283456789012345678", Codes.read((ImageView) pay.findViewById(R.id.iv_pay_bar)));
    }

    @Test
    public void theCodeIsAskedForAgainWhenItsTimeRunsOut() {
        // Recorded through the gateway itself rather than Codes.record; the test needs the second
        // code it receives to differ from the first.
        List<JSONObject> calls = gateway.record(PAY_CODE);
        PayCodeActivity pay = payCode();
        TextView digits = pay.findViewById(R.id.tv_pay_code);
        // A length of 18 waits for a full code without fixing its value.
        settle(() -> digits.length() == 18);
        String first = digits.getText().toString();
        pay.selectedIndex = 0; // the code's time runs out
        // Both conditions are needed: a second request must have gone out and its new value must
        // be on screen.
        settle(() -> calls.size() == 2 && !first.equals(digits.getText().toString()));
        assertNotEquals(first, digits.getText().toString());
        assertEquals(digits.getText().toString(), Codes.read((ImageView) pay.findViewById(R.id.iv_pay_qr)));
        TextView countdown = pay.findViewById(R.id.tv_count_down);
        // After the refresh the countdown reads 60 followed by the seconds unit string.
        String full = "60" + pay.getString(R.string.time_count_down_second);
        settle(() -> full.equals(countdown.getText().toString()));
        assertEquals(full, countdown.getText().toString());
    }

    @Test
    public void withoutCardsTheUserIsAskedToBindOne() {
        // Started directly, with neither the chooser nor a card extra, the page shows no code view
        // and its button opens card binding from add_bank_card.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCodeActivity.class);
        PayCodeActivity pay = Codes.start(intent);
        assertNull(pay.findViewById(R.id.tv_pay_code));
        pay.findViewById(R.id.bt_bind_card).performClick();
        Intent bind = shadowOf(pay).getNextStartedActivity();
        assertEquals(ActivityAddBankCardGuide1.class.getName(), bind.getComponent().getClassName());
        assertEquals("add_bank_card", bind.getStringExtra("pageFrom"));

        // A copy of the same intent with cardNum 1 turns the button into the activate action,
        // which opens the home page on tab 1 instead of card binding; the default of 0 in
        // getIntExtra makes the check prove that the extra is set.
        PayCodeActivity inactive = Codes.start(new Intent(intent).putExtra("cardNum", 1));
        TextView button = inactive.findViewById(R.id.bt_bind_card);
        assertEquals(inactive.getString(R.string.right_now_active), button.getText().toString());
        button.performClick();
        Intent home = shadowOf(inactive).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("targetFragment", 0));
    }

    @Test
    public void refusingLocationAsksForItAndSendsNoCodeRequest() {
        List<JSONObject> calls = Codes.record(gateway, PAY_CODE);
        // Location is denied before the page opens, and the denial is then delivered by hand to
        // the fragment registered under the tag RxPermissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PayCodeActivity pay = payCode();
        android.app.Fragment permissions = pay.getFragmentManager().findFragmentByTag("RxPermissions");
        permissions.onRequestPermissionsResult(42, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(pay.getString(R.string.open_location_permission), ShadowToast.getTextOfLatestToast());
        // settle() without a condition lets pending work run, so a late request would appear in
        // calls before the emptiness check.
        settle();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void aMerchantsChargeOpensThePayPasswordPage() {
        PayCodeActivity pay = payCode();
        // Clears the intents started while opening, so the next one taken must come from the push.
        shadowOf(pay).clearNextStartedActivities();
        // A push of type 0301 whose data field is itself a JSON string holding the code, voucher
        // and amount; the page answers by opening the password page carrying that code and amount.
        UmsEventBusUtils.post(new PushEvent(PushData.parse("{\"type\":\"0301\",\"time\":\"20240101120000\","
                + "\"data\":\"{\\\"qrcode\\\":\\\"283456789012345678\\\",\\\"voucherNum\\\":\\\"V0001\\\",\\\"amount\\\":\\\"12.50\\\"}\"}")));
        settle(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent password = shadowOf(pay).getNextStartedActivity();
        assertEquals(ActivityInputPayPwd.class.getName(), password.getComponent().getClassName());
        assertEquals("PayCodeActivity", password.getStringExtra("pageFrom"));
        assertEquals("283456789012345678", password.getStringExtra("b2cQrCode"));
        assertEquals("12.50", password.getStringExtra("amount"));
    }
}
