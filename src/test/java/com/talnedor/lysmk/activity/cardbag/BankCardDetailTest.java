/*
 * Tests a bank card's detail page, the unbind confirmation screen for bank, medicare and member
 * cards, and the supported-banks list. The test object subscribes to the event bus and collects
 * each CountEvent's count, so unbinds can be checked by the number the card bag is sent. Screens
 * are built directly from the intents the caller would send, and gateway calls are recorded per
 * endpoint to check the parameters sent.
 */
package com.talnedor.lysmk.activity.cardbag;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.mine.SignedIn;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.model.event.CountEvent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A bank card's page (opened from the card bag's bank list), its unbinding and the supported banks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class BankCardDetailTest {
    private GatewayServer gateway;
    /**
     * Counts from each CountEvent received while the test is subscribed; each unbind kind sends a
     * different value (bank 1, medicare 0, member 2).
     */
    private final List<Integer> counts = new ArrayList<>();

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        SignedIn.user("2");
        // Registering makes onEventMainThread receive CountEvents; tearDown unregisters so this
        // test instance stops receiving them once the test ends.
        UmsEventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        UmsEventBusUtils.unregister(this);
    }

    public void onEventMainThread(CountEvent event) {
        counts.add(event.count);
    }

    /** The card as the card bag's bank list hands it on. */
    private static MyBankCardItemBean card() {
        MyBankCardItemBean card = new MyBankCardItemBean();
        card.setBankName("中国建设银行");
        card.setBankLogo("0");
        card.setCardColor("6217000010000000123");
        card.setBindTime("C20240101001");
        card.setStatus("1");
        card.setCardStatus(R.drawable.bank_default);
        card.setCardType(R.drawable.bank_card_bg_default);
        return card;
    }

    /**
     * Each screen gets a fresh card; pageFrom is left out when null, as the detail page is opened
     * without it.
     */
    private static Intent withCard(Class<? extends Activity> screen, String pageFrom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", card());
        return pageFrom == null ? intent : intent.putExtra("pageFrom", pageFrom);
    }

    @Test
    public void cardPageShowsTheCardAndOffersUnbindingAndAnUpdateAfterAOneTimeTip() {
        // The one-time tip flag starts as not yet shown, so the first update tap shows the dialog.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "key_bank_info_update_tip", false);
        ActivityBankCardDetail detail = Robolectric.buildActivity(ActivityBankCardDetail.class,
                withCard(ActivityBankCardDetail.class, null)).setup().get();
        List<String> texts = SignedIn.texts(detail.getWindow().getDecorView());
        // The number is shown in groups of four, and a card-type label appears next to the bank
        // name.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("中国建设银行", "储蓄卡", "6217 0000 1000 0000 123")));

        detail.findViewById(R.id.tv_menuText).performClick();
        Intent unbind = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ActivityUnbindCardHintDialog.class.getName(), unbind.getComponent().getClassName());
        // The unbind screen learns from pageFrom which kind of card it unbinds, and so which
        // endpoint and event count apply.
        assertEquals("ActivityBankCardDetail", unbind.getStringExtra("pageFrom"));

        detail.findViewById(R.id.tv_bank_info_update).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(SignedIn.texts(tip.getWindow().getDecorView()).contains(detail.getString(R.string.bank_info_update_tips)));
        // Dismissing the tip with its button starts step 2 in update mode.
        SignedIn.find(tip.getWindow().getDecorView(), detail.getString(R.string.i_know)).performClick();
        Intent update = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ActivityAddBankCardGuide2.class.getName(), update.getComponent().getClassName());
        assertEquals("update_bank_card", update.getStringExtra("pageFrom"));

        detail.findViewById(R.id.tv_bank_info_update).performClick();
        assertEquals("update_bank_card", shadowOf(detail).getNextStartedActivityForResult().intent.getStringExtra("pageFrom"));
        // The second tap goes straight to step 2; the latest dialog is still the first tip, so no
        // new tip was shown.
        assertEquals(tip, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bankCardIsUnboundWithTheSixDigitPayPasswordAndTheCardBagIsTold() {
        List<JSONObject> unbinds = gateway.record("card/bank-card-unbind");
        ActivityUnbindCardHintDialog hint = Robolectric.buildActivity(ActivityUnbindCardHintDialog.class,
                withCard(ActivityUnbindCardHintDialog.class, "ActivityBankCardDetail")).setup().get();

        hint.findViewById(R.id.tv_unbind).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The pay dialog names the bank and the last four digits of "6217000010000000123", which
        // are "0123".
        assertTrue(SignedIn.texts(pay.getWindow().getDecorView()).toString().contains("中国建设银行 尾号0123"));
        ((EditText) pay.findViewById(R.id.pay_password)).setText("123456");

        // Typing six digits is enough to send the unbind; no confirm button is clicked.
        assertTrue(settle(hint::isFinishing));
        assertEquals("C20240101001", unbinds.get(0).getString("cardId"));
        // The pay password must not be sent as typed.
        assertNotEquals("123456", unbinds.get(0).getString("payPwd"));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(hint).getResultCode());
        // Count 1 is the value the bank-card unbind sends to the card bag.
        assertTrue(counts.contains(1));
    }

    @Test
    public void unbindingAMedicareOrMemberCardAsksNoPasswordAndCancelKeepsTheCard() {
        List<JSONObject> certs = gateway.record("card/cert-unbind");
        List<JSONObject> members = gateway.record("card/member-card-unbind");
        MyBankCardItemBean medicare = card();
        // For a medicare card, the mobile field holds the certificate id sent as certId.
        medicare.mobile = "350203199001011234";
        ActivityUnbindCardHintDialog certHint = Robolectric.buildActivity(ActivityUnbindCardHintDialog.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityUnbindCardHintDialog.class)
                        .putExtra("pageFrom", "ActivityMedicareCardDetail").putExtra("data", medicare)).setup().get();
        certHint.findViewById(R.id.tv_unbind).performClick();
        // No password dialog appears for this kind of card: the tap alone finishes the screen
        // after the request.
        assertTrue(settle(certHint::isFinishing));
        assertEquals("350203199001011234", certs.get(0).getString("certId"));
        assertTrue(counts.contains(0));

        ActivityUnbindCardHintDialog memberHint = Robolectric.buildActivity(ActivityUnbindCardHintDialog.class,
                withCard(ActivityUnbindCardHintDialog.class, "ActivityMemberCardDetail")).setup().get();
        memberHint.findViewById(R.id.tv_unbind).performClick();
        assertTrue(settle(memberHint::isFinishing));
        assertEquals("C20240101001", members.get(0).getString("cardId"));
        assertTrue(counts.contains(2));

        ActivityUnbindCardHintDialog cancelled = Robolectric.buildActivity(ActivityUnbindCardHintDialog.class,
                withCard(ActivityUnbindCardHintDialog.class, "ActivityBankCardDetail")).setup().get();
        // Cancel finishes at once with RESULT_CANCELED and sends no request.
        cancelled.findViewById(R.id.tv_cancle).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void supportedBanksLinkOfStepOneListsBanksWithTheirCardTypesOrSaysNone() {
        ActivityAddBankCardGuide1 guide1 = Robolectric.buildActivity(ActivityAddBankCardGuide1.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityAddBankCardGuide1.class).putExtra("pageFrom", "add_bank_card")).setup().get();
        guide1.findViewById(R.id.tv_supportCardList).performClick();
        Intent intent = shadowOf(guide1).getNextStartedActivity();
        // Step 1 opens the list for card type "01", the same bizType its bank query uses.
        assertEquals("01", intent.getStringExtra("cardType"));

        SupportCardActivity banks = Robolectric.buildActivity(SupportCardActivity.class, intent).setup().get();
        ListView list = banks.findViewById(R.id.ppplugin_support_card_list);
        assertTrue(settle(() -> list.getChildCount() == 3));
        assertTrue(SignedIn.texts(list).containsAll(java.util.Arrays.asList("中国建设银行", "中国工商银行", "招商银行")));
        // Row 1 of the default reply supports debit cards and not credit cards, shown by the two
        // icon resources.
        int satisfied = shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.ppplugin_supportcard_debit_img)).getDrawable()).getCreatedFromResId();
        int unsatisfied = shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.ppplugin_supportcard_credit_img)).getDrawable()).getCreatedFromResId();
        assertEquals(R.drawable.icon_bankcard_satisfy, satisfied);
        assertEquals(R.drawable.icon_bankcard_no_satisfy_copy, unsatisfied);

        JSONObject none = GatewayServer.file("card/support-bank-list");
        none.getJSONArray("detail").clear();
        // The same intent is reused with an empty list, which gives the "no supported cards"
        // toast.
        gateway.put("card/support-bank-list", call -> none);
        SupportCardActivity empty = Robolectric.buildActivity(SupportCardActivity.class, intent).setup().get();
        assertTrue(settle(() -> empty.getString(R.string.ppplugin_no_supportcard_list).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void supportedBanksOfACertificationAreAskedForItsCardType() {
        List<JSONObject> calls = gateway.record("card/support-bank-list");
        Robolectric.buildActivity(SupportCardActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SupportCardActivity.class).putExtra("cardType", "07")).setup();
        assertTrue(settle(() -> calls.size() == 1));
        // The cardType extra is sent to the gateway as bizType.
        assertEquals("07", calls.get(0).getString("bizType"));
    }
}
