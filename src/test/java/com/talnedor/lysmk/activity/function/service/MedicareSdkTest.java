/*
 * Robolectric tests drive the medicare settlement SDK screens, opened from MedicatePayActivity's
 * buttons or through Router for a pushed message, against gateway replies on COMMON and
 * TRADE_QUERY. setUp starts the gateway and clears the static GlobalConstant.mUser, which the SDK
 * fills once it loads the user; tests wait for it to be set before acting. fromHub and billToPay
 * walk the flow from hub to hospital list, bill list, bill detail and bill screen, and tests then
 * replace single replies with put. find, hasText and click locate views by exact text so dialog
 * buttons without ids can be checked and pressed.
 */
package com.talnedor.lysmk.activity.function.service;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.taltalio.medicare.R;
import com.talnedor.lysmk.activity.login.Screens;
import com.taltalio.medicare.activity.HospListActivity;
import com.taltalio.medicare.activity.MisCountActivity;
import com.taltalio.medicare.activity.MisDetailActivity;
import com.taltalio.medicare.activity.MisListActivity;
import com.taltalio.medicare.activity.MisRecordActivity;
import com.taltalio.medicare.activity.MisSuccessActivity;
import com.taltalio.medicare.bean.CountYbResult;
import com.taltalio.medicare.bean.Mis;
import com.taltalio.medicare.constant.GlobalConstant;
import com.talnedor.lysmk.util.Router;

import gateway.GatewayServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The medicare settlement SDK, opened as the medical payment hub and a pushed message open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class MedicareSdkTest {
    /**
     * One path carries several SDK calls; each request's param object names its call in "method".
     */
    private static final String COMMON = "medicare/oneweb/oneapi/hop.sdk.common";
    /**
     * Path polled for a settlement's state; its param.result tells succeeded from in progress.
     */
    private static final String TRADE_QUERY = "medicare/oneweb/oneapi/hop.trade.query";

    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = Services.start();
        // Without this, a user loaded by an earlier test would satisfy the waits on mUser at once.
        GlobalConstant.mUser = null;
    }

    /** The hub's button fetches a token and hands it to the SDK, which opens its first screen. */
    private <T extends Activity> T fromHub(int button) {
        MedicatePayActivity hub = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MedicatePayActivity.class));
        // certCardLoaded is read directly, as this test shares the hub's package.
        settle(() -> hub.certCardLoaded);
        Screens.click(hub, button);
        // The hub fetches a token before the SDK starts its screen, so the start is awaited.
        settle(() -> shadowOf(hub).peekNextStartedActivity() != null);
        return Screens.startNext(hub);
    }

    /** The bill screen with the settlement's cashier answered by a test-made reply of the platform. */
    private MisCountActivity billToPay() {
        HospListActivity hospitals = fromHub(com.talnedor.lysmk.R.id.ll_online_account);
        ListView list = hospitals.findViewById(R.id.rc_hosp);
        // Waits for the hospital list to load, then opens the entry at position 1;
        // performItemClick with a null view still calls the list's item listener for that
        // position.
        settle(() -> list.getAdapter().getCount() > 3);
        list.performItemClick(null, 1, 0);
        MisListActivity bills = Screens.startNext(hospitals);
        ListView billList = bills.findViewById(R.id.rc_mis);
        settle(() -> billList.getAdapter().getCount() > 2);
        billList.performItemClick(null, 1, 0);
        MisDetailActivity detail = Screens.startNext(bills);
        // The chosen bill totals 35.50 yuan, which is the amount the payment request later
        // carries.
        assertEquals("35.50元", Services.text(detail, R.id.tv_total_fee));
        Screens.click(detail, R.id.btn_submit);
        MisCountActivity count = Screens.startNext(detail);
        ViewGroup channels = count.findViewById(R.id.ll_channel);
        // The bill screen is ready once it shows its two payment channels and the SDK has loaded
        // the user.
        settle(() -> channels.getChildCount() == 2 && GlobalConstant.mUser != null);
        return count;
    }

    @Test
    public void onlineAccountSettlesABillAndTheCashierIsCancelled() {
        MisCountActivity count = billToPay();
        // Of the 35.50 total, 12.50 is left for the user to pay.
        assertEquals("12.50元", Services.text(count, R.id.tv_self_fee));
        View submit = count.findViewById(R.id.btn_submit);
        Screens.type(count, R.id.et_code, "123");
        // A three-character code leaves submit disabled; six characters enable it.
        assertFalse(submit.isEnabled());
        Screens.type(count, R.id.et_code, "123456");
        assertTrue(submit.isEnabled());

        List<JSONObject> calls = gateway.record(COMMON);
        submit.performClick();
        // The cashier dialog is recognised by its confirm button text, as it has no id to look up.
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认支付")));
        JSONObject pay = calls.get(0).getJSONObject("param");
        assertEquals("hopMMPayAppSms.mmpay", pay.getString("method"));
        assertEquals("123456", pay.getString("smsCode"));
        // The amount sent is the bill's full total, not the self-paid part shown on screen.
        assertEquals("35.50", pay.getString("amount"));

        // The cashier lists the self-paid part and its one channel; that channel's SDK is not in the app.
        Dialog cashier = ShadowDialog.getLatestDialog();
        assertTrue(hasText(cashier.getWindow().getDecorView(), "银联支付"));
        assertTrue(hasText(cashier.getWindow().getDecorView(), "门诊自付"));
        click(cashier.getWindow().getDecorView(), "确认支付");
        settle();
        // A cancelled cashier leaves the bill screen open and starts nothing.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(count.isFinishing());
        assertNull(shadowOf(count).getNextStartedActivity());
    }

    @Test
    public void aSettlementWithNothingLeftToPayShowsItsResult() {
        MisCountActivity count = billToPay();
        // The platform (this test) settles it all from the medicare account: no pay data for the cashier.
        gateway.put(COMMON, call -> JSONObject.parseObject(
                "{\"respCode\":\"000000\",\"param\":{\"traceNo\":\"T9\",\"outTradeNo\":\"O9\",\"payBean\":\"\"}}"));
        // Answers the state query with success, so the screen moves straight to the result.
        gateway.put(TRADE_QUERY, call -> JSONObject.parseObject(
                "{\"respCode\":\"000000\",\"param\":{\"result\":\"succ\"}}"));
        Screens.type(count, R.id.et_code, "123456");
        Screens.click(count, R.id.btn_submit);
        // Only after the bill screen finishes is the started intent read.
        settle(count::isFinishing);
        Intent next = shadowOf(count).getNextStartedActivity();
        assertEquals(MisSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T9", next.getStringExtra("traceNo"));
        // The flag is set so the bill list reloads when shown again.
        assertTrue(GlobalConstant.mNeedRefreshMisList);

        // From here COMMON answers with an empty param; the success screen still shows the window
        // and number checked below.
        gateway.put(COMMON, call -> JSONObject.parseObject("{\"respCode\":\"000000\",\"param\":{}}"));
        MisSuccessActivity success = Screens.start(next);
        assertTrue(settle(() -> "3号窗口".equals(Services.text(success, R.id.tv_window))));
        assertEquals("18", Services.text(success, R.id.tv_num));
    }

    /** The trade of a settlement the platform accepted, as the bill screen hands it on. */
    private static CountYbResult trade() {
        return new Gson().fromJson("{\"traceNo\":\"T9\",\"outTradeNo\":\"O9\"}", CountYbResult.class);
    }

    @Test
    public void aSettlementResultRestoredBeforeTheUserIsLoadedAsksForItsStateAndLoadsTheUser() {
        List<JSONObject> queries = gateway.record(TRADE_QUERY);
        // The screen starts while mUser is still null from setUp; it must load the user and ask
        // for the trade's state by its outTradeNo.
        Screens.start(MisSuccessActivity.getIntent(RuntimeEnvironment.getApplication(), new Mis.MisMainList(), trade(), null, "T9", true));
        assertTrue(settle(() -> GlobalConstant.mUser != null));
        assertEquals("O9", queries.get(0).getJSONObject("param").getString("outTradeNo"));
    }

    @Test
    public void aSettlementStillInProgressIsNoLongerAskedForOnceItsScreenCloses() {
        // result "init" means the settlement is still in progress, so the screen keeps asking; two
        // queries show it polls.
        gateway.put(TRADE_QUERY, call -> JSONObject.parseObject("{\"respCode\":\"000000\",\"param\":{\"result\":\"init\"}}"));
        List<JSONObject> queries = gateway.record(TRADE_QUERY);
        ActivityController<MisSuccessActivity> screen = Robolectric.buildActivity(MisSuccessActivity.class,
                MisSuccessActivity.getIntent(RuntimeEnvironment.getApplication(), new Mis.MisMainList(), trade(), null, "T9", false)).setup();
        assertTrue(settle(() -> queries.size() == 2));
        // Once the screen is destroyed, at most one query already under way may still arrive.
        screen.pause().stop().destroy();
        int asked = queries.size();
        // settle gives up and returns false when the count never passes one above what had been
        // asked at destruction.
        assertFalse(settle(() -> queries.size() > asked + 1));
    }

    @Test
    public void aRefusedSettlementIsShownAndNothingOpens() {
        MisCountActivity count = billToPay();
        // A reply whose respCode is not "000000" is refused, and its respMsg becomes the toast.
        gateway.put(COMMON, call -> JSONObject.parseObject("{\"respCode\":\"100001\",\"respMsg\":\"短信验证码错误\"}"));
        Screens.type(count, R.id.et_code, "000000");
        Screens.click(count, R.id.btn_submit);
        settle(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(count).getNextStartedActivity());
    }

    @Test
    public void theCodeIsSentToTheUsersPhone() {
        MisCountActivity count = billToPay();
        List<JSONObject> calls = gateway.record(COMMON);
        Screens.click(count, R.id.identify_btn);
        settle(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is sent to the user's full phone number, while the tip shows it masked.
        assertEquals("13800000001", calls.get(0).getJSONObject("param").getString("phone"));
        assertEquals("验证码已发送至138****0001", Services.text(count, R.id.tv_tip));
    }

    @Test
    public void hospitalSearchKeepsNamesWithEveryTypedCharacter() {
        HospListActivity hospitals = fromHub(com.talnedor.lysmk.R.id.ll_online_account);
        ListView list = hospitals.findViewById(R.id.rc_hosp);
        settle(() -> list.getAdapter().getCount() > 3);
        int all = list.getAdapter().getCount();
        // The list is filtered as text is typed: the first term keeps every entry, the second
        // leaves two fewer.
        Screens.type(hospitals, R.id.search_key, "医院");
        assertEquals(all, list.getAdapter().getCount());
        Screens.type(hospitals, R.id.search_key, "中医");
        assertEquals(all - 2, list.getAdapter().getCount());
    }

    @Test
    public void medicineLinkShowsPastSettlementsAndTheirDetail() {
        MisRecordActivity records = fromHub(com.talnedor.lysmk.R.id.ll_medicine_link);
        ListView list = records.findViewById(R.id.rc_mis);
        settle(() -> list.getAdapter().getCount() > 2);
        // Builds the row at position 1 through the adapter; its first record child, when clicked,
        // opens that settlement's detail with its billSn.
        View month = list.getAdapter().getView(1, null, list);
        ((ViewGroup) month.findViewById(R.id.ll_record)).getChildAt(0).performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals("B0001", next.getStringExtra("billSn"));

        MisSuccessActivity detail = Screens.start(next);
        assertTrue(settle(() -> "3号窗口".equals(Services.text(detail, R.id.tv_window))));
        // The detail shows the window and the remark from the settlement's reply.
        assertEquals("请到二楼取药", Services.text(detail, R.id.tv_remark));
    }

    @Test
    public void aPushedMessageOpensTheBillsOfItsHospital() {
        MedicatePayActivity host = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MedicatePayActivity.class));
        Map<String, Object> params = new HashMap<>();
        // The extra is JSON whose inner field holds JSON again as a string, so its quotes are
        // escaped twice; messageType "waitSettle" leads to the bill list of a hospital.
        params.put("pushMsgExtra", "{\"ylzSDKParams\":\"{\\\"messageType\\\":\\\"waitSettle\\\",\\\"appId\\\":\\\"smkapp2\\\"}\"}");
        // Router opens the native route with the push params, as a pushed message would.
        Router.openWithParams(host, null, "xmsmk://native/ylz_medicate_pay_sdk", params);
        settle(() -> shadowOf(host).peekNextStartedActivity() != null);
        MisListActivity bills = Screens.startNext(host);
        assertTrue(settle(() -> "市中医院".equals(Services.text(bills, R.id.tv_hosp))));
        ListView billList = bills.findViewById(R.id.rc_mis);
        assertTrue(settle(() -> billList.getAdapter().getCount() > 2));
    }

    /**
     * True when any view under view shows exactly this text.
     */
    private static boolean hasText(View view, String text) {
        return find(view, text) != null;
    }

    /**
     * Clicks the first view showing exactly this text; with no match find returns null and this
     * throws NullPointerException.
     */
    private static void click(View root, String text) {
        find(root, text).performClick();
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the given text,
     * checking a view before its children; null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
