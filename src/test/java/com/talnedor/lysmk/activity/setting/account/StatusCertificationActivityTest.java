/*
 * Covers the certification status list and the screens it leads to, against the local gateway that
 * setUp fetches before each test. Rows of lv_status_cert are read and clicked through the list's
 * adapter with rowState() and clickRow(). A tap on the bank-card row opens the citizen bank
 * account screen and then the bank-card certification form. The tests peek at each started intent
 * before next() is called and keep it, so results can later be handed back by hand with
 * receiveResult. type() idles the main looper after each edit, so main-thread work the edit queued
 * has run before the next assertion.
 */
package com.talnedor.lysmk.activity.setting.account;

import static com.talnedor.lysmk.activity.setting.account.AccountTestSupport.next;
import static com.talnedor.lysmk.activity.setting.account.AccountTestSupport.record;
import static com.talnedor.lysmk.activity.setting.account.AccountTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.util.PreferenceUtils;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The certification status list and the bank-card certification it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class StatusCertificationActivityTest {

    /**
     * Replaced in setUp before every test.
     */
    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
    }

    @Test
    public void realNameUserCertifiesBankCardFromStatusList() {
        // At level "1" the real-name row (0) reads certified and the bank-card row (1) does not.
        signIn("1", "");
        StatusCertificationActivity status = Robolectric.buildActivity(StatusCertificationActivity.class).setup().get();
        assertEquals("已认证", rowState(status, 0));
        assertEquals("未认证", rowState(status, 1));
        clickRow(status, 1);
        // peek leaves the intent queued; it is kept to return the account screen's result to the
        // list at the end.
        Intent accountIntent = shadowOf(status).peekNextStartedActivityForResult().intent;
        CitizenBankAccountActivity account = next(CitizenBankAccountActivity.class);
        assertEquals(View.VISIBLE, account.findViewById(R.id.layout_account_prompt).getVisibility());

        account.findViewById(R.id.btn_applies_immediately).performClick();
        Intent certificationIntent = shadowOf(account).peekNextStartedActivityForResult().intent;
        BankAccountCertificationActivity certification = next(BankAccountCertificationActivity.class);
        // The name field is already filled with the signed-in user's name, masked to "*三".
        assertEquals("*三", ((TextView) certification.findViewById(R.id.et_user_name_real_name)).getText().toString());
        type(certification, R.id.et_bank_no_real_name, "6222021234567890123");
        type(certification, R.id.et_mobile_real_name, "13912340011");
        certification.findViewById(R.id.btn_get_verify_code).performClick();
        // A non-null code at the gateway shows the SMS request for this mobile arrived.
        assertTrue(AppTestSupport.settle(() -> gateway.smsCode("13912340011") != null));
        type(certification, R.id.edt_verify_code, gateway.smsCode("13912340011"));
        certification.findViewById(R.id.btn_next).performClick();

        assertTrue(AppTestSupport.settle(certification::isFinishing));
        // The level rises in the session user and is also written to preferences as JSON under
        // key_session_login.
        assertEquals("2", UserSessionManager.getInstance().getUserInfo().realNameLevel);
        assertTrue(PreferenceUtils.getString2(RuntimeEnvironment.getApplication(), "key_session_login")
                .contains("\"realNameLevel\":\"2\""));
        // Hands the form's own result code to the account screen through the intent peeked before
        // the form was opened.
        shadowOf(account).receiveResult(certificationIntent, shadowOf(certification).getResultCode(), null);
        assertTrue(account.findViewById(R.id.tv_account_state).isShown());
        assertEquals("银行卡认证激活成功", ((TextView) account.findViewById(R.id.tv_account_state)).getText().toString());
        account.onBackPressed();
        // super.onBackPressed() finishes first, so Android returns the result set by then
        shadowOf(status).receiveResult(accountIntent, Activity.RESULT_CANCELED, null);
        // The row now reads certified, even though the result handed back to the list is
        // RESULT_CANCELED.
        assertEquals("已认证", rowState(status, 1));
    }

    @Test
    public void userWithoutRealNameIsSentToLogin() {
        // At level "0" tapping even the real-name row leads to login, not to certification.
        signIn("0", "");
        StatusCertificationActivity status = Robolectric.buildActivity(StatusCertificationActivity.class).setup().get();
        clickRow(status, 0);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void frozenAccountOffersTheHotlineInsteadOfCertification() {
        // signIn returns the session user, whose frozen flag is set before the account screen is
        // built.
        signIn("1", "").frozen = true;
        CitizenAccountActivity account = Robolectric.buildActivity(CitizenAccountActivity.class).setup().get();
        // At level "1" the account screen shows user details instead of the apply prompt.
        assertEquals(View.VISIBLE, account.findViewById(R.id.layout_user_info).getVisibility());
        account.findViewById(R.id.btn_applies_immediately).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(account.getString(R.string.account_call),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Tapping the right button of the hotline dialog starts no activity in the app.
        dialog.findViewById(R.id.dialog_btn_right).performClick();
        assertEquals(null, shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void freezingTheAccountSendsTheWholeSixDigitCode() {
        signIn("2", "");
        // record collects each request body sent to this path, so the sent code can be read
        // afterwards.
        List<JSONObject> sent = record("user/change-blacklist");
        // as CitizenBankAccountFrozenListener starts it
        FrozenAccountActivity frozen = Robolectric.buildActivity(FrozenAccountActivity.class).setup().get();
        type(frozen, R.id.ppplugin_input_verifycode, "123456");
        // The field shows the six digits split by a space, "123 456".
        assertEquals("123 456", ((TextView) frozen.findViewById(R.id.ppplugin_input_verifycode)).getText().toString());
        type(frozen, R.id.ppplugin_input_reason, "卡片丢失");
        frozen.findViewById(R.id.ppplugin_input_verifycode_btn_complete).performClick();
        assertTrue(AppTestSupport.settle(frozen::isFinishing));
        // The request carries all six digits with the display space removed.
        assertEquals("123456", sent.get(0).getString("smsCode"));
    }

    /**
     * getView with a null convert view builds the row anew from the adapter's current data, so a
     * change shows even without a relayout.
     */
    private static String rowState(StatusCertificationActivity status, int position) {
        ListView list = status.findViewById(R.id.lv_status_cert);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_sub_name)).getText().toString();
    }

    /**
     * The item id passed is the position itself.
     */
    private static void clickRow(StatusCertificationActivity status, int position) {
        ListView list = status.findViewById(R.id.lv_status_cert);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        // Lets main-thread work queued by setText run before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
