/*
 * Robolectric tests cover member cards: MemberCardConfigActivity lists card configs, the chosen
 * config opens ActivityAddCertCard whose fields are built from it, and ActivityLibraryCardDetail
 * and MemberCardDynamicBizActivity show a bound card and offer unbinding. setUp selects user "2"
 * with an empty photoType, and the library test later sets it to "2" to reach the other branch.
 * openForm goes through the choice list so the form gets exactly the intent a row click builds;
 * inputs and collect gather the form's EditTexts in layout order, and the tests address fields by
 * that index.
 */
package com.talnedor.lysmk.activity.cardbag;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.mine.SignedIn;
import com.talnedor.lysmk.model.MyBankCardItemBean;

import java.util.ArrayList;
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

/** Member cards: choosing one to add, its form, and the pages of the cards in the card bag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class MemberCardTest {
    /**
     * Path the dynamic form posts its bind request to.
     */
    private static final String BIND = "card/member-card-bind";

    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        // An empty photoType is what makes an "01" library card ask for a face photo in the
        // library test.
        SignedIn.user("2").photoType = "";
    }

    /** The form of the config at the position, opened from the member card choice as its row does. */
    private ActivityAddCertCard openForm(int position) {
        MemberCardConfigActivity choice = Robolectric.buildActivity(MemberCardConfigActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberCardConfigActivity.class)).setup().get();
        ListView list = choice.findViewById(R.id.lv);
        // Waits until the config list has drawn both of its rows, one per config the gateway
        // returns.
        assertTrue(settle(() -> list.getChildCount() == 2));
        // Clicking through the shadow runs the list's own item listener, which starts the form for
        // a result.
        shadowOf(list).performItemClick(position);
        Intent form = shadowOf(choice).getNextStartedActivityForResult().intent;
        // Both configs open the form with certType "03".
        assertEquals("03", form.getStringExtra("certType"));
        return Robolectric.buildActivity(ActivityAddCertCard.class, form).setup().get();
    }

    /**
     * Fields come back in the order collect meets them, so index 0 is the first field of the form
     * as laid out.
     */
    private static List<EditText> inputs(ActivityAddCertCard form) {
        List<EditText> inputs = new ArrayList<>();
        collect(form.findViewById(R.id.ll_content), inputs);
        return inputs;
    }

    /**
     * Depth-first walk: an EditText is added without looking inside it, any other ViewGroup is
     * searched child by child in order, and all other views are ignored; a null view adds nothing.
     */
    private static void collect(View view, List<EditText> inputs) {
        if (view instanceof EditText) {
            inputs.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), inputs);
            }
        }
    }

    @Test
    public void chosenMemberCardIsBoundFromTheFieldsOfItsForm() {
        List<JSONObject> binds = gateway.record(BIND);
        ActivityAddCertCard form = openForm(0);
        // The form's title comes from the chosen config and is the first text in the window.
        assertEquals("添加图书借阅卡", SignedIn.texts(form.getWindow().getDecorView()).get(0));
        List<EditText> inputs = inputs(form);
        // The first field is the owner's masked name, filled in and locked.
        assertEquals("*三", inputs.get(0).getText().toString());
        assertFalse(inputs.get(0).isEnabled());
        assertFalse(form.findViewById(R.id.bt_next).isEnabled());

        // For config 0, fields 1 and 2 are card number and password; the button is enabled only
        // once both are filled.
        inputs.get(1).setText("LIB20240001");
        inputs.get(2).setText("123456");
        assertTrue(settle(() -> form.findViewById(R.id.bt_next).isEnabled()));
        form.findViewById(R.id.bt_next).performClick();

        assertTrue(settle(form::isFinishing));
        // companyId is taken from the chosen config, not from any field.
        assertEquals("LIB001", binds.get(0).getString("companyId"));
        assertEquals("LIB20240001", binds.get(0).getString("cardNo"));
        assertEquals("123456", binds.get(0).getString("cardPwd"));
        // A form with no extra fields sends no keyNo at all.
        assertNull(binds.get(0).get("keyNo"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void datePickedAndOptionChosenInTheFormAreSentUnderTheirKeys() {
        List<JSONObject> binds = gateway.record(BIND);
        ActivityAddCertCard form = openForm(1);
        List<EditText> inputs = inputs(form);
        // For config 1, field 0 is the card number and field 1 the date.
        inputs.get(0).setText("GYM8801");

        // Clicking the date field opens datePopup instead of taking typed text.
        inputs.get(1).performClick();
        assertTrue(form.datePopup.isShowing());
        ((DatePicker) form.datePopup.getContentView().findViewById(R.id.dpPicker1)).updateDate(1990, 0, 2);
        form.datePopup.getContentView().findViewById(R.id.tv_select_confirm).performClick();
        assertEquals("19900102", inputs.get(1).getText().toString());
        Spinner level = form.findViewById(R.id.spinner);
        // Selecting the option at index 1 sends level "2", so the sent value is not the index
        // itself.
        level.setSelection(1);
        assertTrue(settle(() -> form.findViewById(R.id.bt_next).isEnabled()));
        form.findViewById(R.id.bt_next).performClick();

        // Waiting on the request count works whether or not the form finishes afterwards.
        assertTrue(settle(() -> binds.size() == 1));
        assertEquals("GYM001", binds.get(0).getString("companyId"));
        assertEquals("GYM8801", binds.get(0).getString("cardNo"));
        // Extra fields are sent inside a nested keyNo object, one key per field.
        assertEquals("19900102", binds.get(0).getJSONObject("keyNo").getString("birthday"));
        assertEquals("2", binds.get(0).getJSONObject("keyNo").getString("level"));
    }

    /** A library card as the card bag's member list builds it. */
    private static MyBankCardItemBean libraryCard(String type) {
        MyBankCardItemBean card = new MyBankCardItemBean();
        card.setCardNumber("9906");
        card.setCardImage("03");
        card.setBankName("图书借阅卡");
        card.setBindTime("M20240101001");
        card.setCardColor("LIB20240001");
        card.setBankFullName(type);
        card.setCardOwnerId("凭此卡可在市图书馆及各分馆借阅图书");
        return card;
    }

    /**
     * Opens the library card detail with the bean under "data", the same extra key the unbind
     * intent carries back.
     */
    private static ActivityLibraryCardDetail library(String type) {
        return Robolectric.buildActivity(ActivityLibraryCardDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityLibraryCardDetail.class)
                        .putExtra("data", libraryCard(type))).setup().get();
    }

    @Test
    public void libraryCardShowsCodesOfItsNumberOrAsksForAFacePhotoFirst() {
        // Type "02" draws both the QR and the bar code at once, with no wait on the gateway.
        ActivityLibraryCardDetail coded = library("02");
        assertTrue(SignedIn.texts(coded.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("图书借阅卡", "LIB20240001", "凭此卡可在市图书馆及各分馆借阅图书")));
        assertTrue(((ImageView) coded.findViewById(R.id.iv_qr)).getDrawable() != null);
        assertTrue(((ImageView) coded.findViewById(R.id.iv_bar_qr)).getDrawable() != null);

        // Type "01" with an empty photoType shows the photo upload prompt and hides the QR code.
        ActivityLibraryCardDetail unverified = library("01");
        assertEquals(View.VISIBLE, unverified.findViewById(R.id.upload_photo_container).getVisibility());
        assertEquals(View.GONE, unverified.findViewById(R.id.iv_qr).getVisibility());

        // Recording starts here, so codes holds only requests made by the verified screen below.
        List<JSONObject> codes = gateway.record("qrcode/generate");
        SignedIn.user("2").photoType = "2";
        // With photoType "2", a type "01" card asks qrcode/generate for its code with bizType
        // "001" and draws it when the reply arrives, hence the settle.
        ActivityLibraryCardDetail verified = library("01");
        assertTrue(settle(() -> ((ImageView) verified.findViewById(R.id.iv_qr)).getDrawable() != null));
        assertEquals("001", codes.get(0).getString("bizType"));

        // The menu text starts the unbind hint for a result, passing pageFrom and the card bean.
        verified.findViewById(R.id.tv_menuText).performClick();
        Intent unbind = shadowOf(verified).getNextStartedActivityForResult().intent;
        assertEquals("ActivityMemberCardDetail", unbind.getStringExtra("pageFrom"));
        assertEquals("M20240101001", unbind.<MyBankCardItemBean>getParcelableExtra("data").getBindTime());
    }

    @Test
    public void memberCardWebPageOffersUnbindingInItsHeader() {
        // The page opens on the given card bean with isNeedAuth false.
        MemberCardDynamicBizActivity page = Robolectric.buildActivity(MemberCardDynamicBizActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberCardDynamicBizActivity.class)
                        .putExtra("data", libraryCard("03")).putExtra("to", "https://example.com/card").putExtra("isNeedAuth", false))
                .setup().get();

        // The unbind entry has no id shown here, so it is found by its text in the header.
        SignedIn.find(page.getWindow().getDecorView(), "解绑").performClick();

        Intent unbind = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ActivityUnbindCardHintDialog.class.getName(), unbind.getComponent().getClassName());
        assertEquals("ActivityMemberCardDetail", unbind.getStringExtra("pageFrom"));
        // Answering RESULT_OK, as a confirmed unbind does, makes the page finish.
        shadowOf(page).receiveResult(unbind, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
    }
}
