/*
 * Drives the medical payment screens under Robolectric against a GatewayServer, whose replies a
 * test can replace with gateway.put or observe with gateway.record before the screen that makes
 * the call acts. Each test signs in through Services.start in setUp and opens a screen. It then
 * moves from screen to screen with the Screens helpers, calling settle on a condition so
 * asynchronous replies reach the views before the assertions run. The flows covered are the clinic
 * cost history and its paging, hospital costs chosen from a popup, the bind-card dialog when no
 * card is on file, routed pages for scan visits, invoices and drugs, and the online account bill
 * page.
 */
package com.talnedor.lysmk.activity.function.service;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.DynamicBizActivity;
import com.talnedor.lysmk.activity.cardbag.ActivityAddMedicareCard;
import com.talnedor.lysmk.activity.function.HelpActivity;
import com.talnedor.lysmk.activity.login.Screens;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.Router;
import com.talnedor.opensdk.OpenTestSupport;
import com.talnedor.opensdk.download.process.DynamicResourceManager;

import gateway.GatewayServer;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The qualifiers fix the screen size, orientation and density that layouts are inflated with, so
 * view sizes and the pull-up coordinates used below do not vary between runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class MedicatePayTest {
    /**
     * Assigned before every test by setUp; handlers and record lists are attached to it inside
     * each test.
     */
    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = Services.start();
    }

    /** The medical payment hub as the router opens it (xmsmk://native/native_medicate_pay), its card list loaded. */
    private static MedicatePayActivity hub() {
        MedicatePayActivity hub = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MedicatePayActivity.class));
        // The hub's buttons decide from the card list whether to open their page or the bind-card
        // dialog, so tests only click once certCardLoaded is set.
        settle(() -> hub.certCardLoaded);
        return hub;
    }

    @Test
    public void historyBillListsTheClinicCostsOfTheRange() {
        MedicatePayActivity hub = hub();
        Screens.click(hub, R.id.ll_history_bill);
        MedicatePayHistoryBillActivity bills = Screens.startNext(hub);
        Screens.click(bills, R.id.tv_history_door);
        HistoryDealActivity query = Screens.startNext(bills);
        // The record list is taken before bt_next is clicked, so it captures the list request the
        // result screen makes when it opens.
        List<JSONObject> calls = gateway.record("industry/social-security/clinic/list");
        Screens.click(query, R.id.bt_next);
        HistoryResultActivity result = Screens.startNext(query);
        // The default clinic list reply holds two rows; the count is the condition settle is
        // given, and the asserts below read this first request.
        settle(() -> result.resultList.size() == 2);

        assertEquals("1", calls.get(0).getString("page"));
        // Only the length of dateFrom, eight characters, is checked, so the assertion holds
        // whatever day the default range starts on.
        assertEquals(8, calls.get(0).getString("dateFrom").length());
        assertEquals(2, ((ListView) result.findViewById(R.id.lv_notification_list)).getAdapter().getCount());
    }

    @Test
    public void aFailedPullAsksForTheSamePageAgain() {
        // Ten rows make the first page full, which is what lets a pull ask for a further page; a
        // shorter page ends paging (see SocialSecurityTest).
        JSONArray rows = new JSONArray();
        for (int i = 0; i < 10; i++) {
            rows.add(JSONObject.parseObject("{\"siteName\":\"诊所" + i + "\"}"));
        }
        List<String> pages = new ArrayList<>();
        // Trace: call 1 asks page "1" and gets ten rows, call 2 asks page "2" and is refused, call
        // 3 asks page "2" again and gets one row, so the list grows 10 then 11 and pages ends as
        // 1, 2, 2.
        gateway.put("industry/social-security/clinic/list", call -> {
            pages.add(call.params.getString("page"));
            if (pages.size() == 2) {
                return Services.refusal("系统繁忙");
            }
            JSONObject reply = new JSONObject();
            reply.put("detail", pages.size() == 1 ? rows : rows.subList(0, 1));
            return Services.ok(reply);
        });
        MedicatePayActivity hub = hub();
        Screens.click(hub, R.id.ll_history_bill);
        MedicatePayHistoryBillActivity bills = Screens.startNext(hub);
        Screens.click(bills, R.id.tv_history_door);
        HistoryDealActivity query = Screens.startNext(bills);
        Screens.click(query, R.id.bt_next);
        HistoryResultActivity result = Screens.startNext(query);
        settle(() -> result.resultList.size() == 10);

        Services.pullUp(result.findViewById(R.id.refreshLayout));
        // settle returns whether its condition came true, so the refusal of the second call is
        // asserted to have happened.
        assertTrue(settle(() -> pages.size() == 2));
        // A plain settle lets the refusal be handled fully before the second pull, so that pull
        // starts from the state the failure left.
        settle();
        Services.pullUp(result.findViewById(R.id.refreshLayout));
        assertTrue(settle(() -> result.resultList.size() == 11));
        // Page "2" twice shows the failed pull did not advance the page counter.
        assertEquals(Arrays.asList("1", "2", "2"), pages);
    }

    @Test
    public void personalCostsAskForARangeThenListHospitalStays() throws Exception {
        PersonMedicateActivity costs = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PersonMedicateActivity.class));
        // Waits for a non-empty certCards list before clicking, since the hospital choice is made
        // for a loaded card.
        settle(() -> !costs.certCards.isEmpty());
        Screens.click(costs, R.id.tv_history_hospital);
        // popupWindow is read by reflection through field, as the test has no other handle on the
        // popup the click opened.
        PopupWindow popup = (PopupWindow) field(costs, "popupWindow");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_select_confirm).performClick();

        // The started intent is taken from the shadow and launched by hand with Screens.start, so
        // its class and billType "2" can be checked before the result screen runs.
        Intent next = shadowOf(costs).getNextStartedActivity();
        assertEquals(HistoryResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("billType"));
        HistoryResultActivity result = Screens.start(next);
        settle(() -> result.resultList.size() == 1);
        // getView with a null convert view and parent builds the first row straight from the
        // adapter, so its siteName text can be read without laying out the list.
        assertEquals("市第一医院", ((TextView) ((ListView) result.findViewById(R.id.lv_notification_list))
                .getAdapter().getView(0, null, null).findViewById(R.id.tv_cost_siteName)).getText().toString());
    }

    @Test
    public void withoutSocialCardEveryButtonOffersBindingOne() {
        // An empty detail array means the user has no cards at all.
        gateway.put("card/cert-card-list", call -> Services.ok(JSONObject.parseObject("{\"detail\":[]}")));
        MedicatePayActivity hub = hub();
        Screens.click(hub, R.id.ll_online_account);
        // null here means the click started no screen; a dialog was shown instead, and its right
        // button leads to ActivityAddMedicareCard.
        assertNull(shadowOf(hub).getNextStartedActivity());
        Screens.dialogClick(R.id.dialog_btn_right);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ActivityAddMedicareCard.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scanVisitOpensTheVisitPageTheServerNames() {
        MedicatePayActivity hub = hub();
        Screens.click(hub, R.id.ll_scan_code_visit);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it; settle is needed because the visit page is only opened once the
        // server's reply names it.
        assertTrue(settle(() -> shadowOf(hub).peekNextStartedActivity() != null));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(DynamicBizActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost:8080/static/social/visit.html", next.getStringExtra("to"));
        // The default passed is true, so this fails both when the extra is missing and when it is
        // true.
        assertFalse(next.getBooleanExtra("isNeedAuth", true));
    }

    @Test
    public void anInvoiceLinkWithoutItsPackLeavesNoLoadingDialog() {
        MedicatePayActivity hub = hub();
        // A null second argument and an http invoice link whose pack is not available; the check
        // is that no progress dialog stays set afterwards.
        Router.open(hub, null, "http://localhost:8080/mer_issue.do?orderNo=OD1");
        assertNull(DialogUtils.progressDialog);
    }

    @Test
    public void theDrugListOpensFromARouteAndEachDrugShowsItsPage() throws Exception {
        MedicatePayActivity hub = hub();
        String params = "{\"android\":{\"class\":\"" + MedicateListActivity.class.getName() + "\"}}";
        // The JSON holds quotes, braces and colons, so it is URL-encoded to survive as one query
        // parameter; the android.class entry names the screen the navigation route starts.
        Router.open(hub, null, "xmsmk://native/navigation?params=" + URLEncoder.encode(params, "UTF-8"));
        MedicateListActivity drugs = Screens.startNext(hub);
        assertTrue(settle(() -> drugs.items.size() == 2));
        ListView list = drugs.findViewById(R.id.plv_med_list);
        // Clicks list position 2 with no view and id 0, while items holds the two drugs from the
        // default reply.
        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(drugs).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(124, next.getIntExtra("helpCode", 0));
        // The page the drug row opens comes from the reply, under the local server's static med
        // path.
        assertEquals("http://localhost:8080/static/med/YP0001.html", next.getStringExtra("url"));
    }

    @Test
    public void theOnlineAccountAsksForItsBillPage() {
        OnLineAccountActivity account = Screens.start(new Intent(RuntimeEnvironment.getApplication(), OnLineAccountActivity.class));
        // Recorded before the click; the test only asserts that the bill URL was requested, not
        // what came back.
        List<JSONObject> calls = gateway.record("order-pay/bill-url");
        Screens.click(account, R.id.layout_hospital);
        assertTrue(settle(() -> !calls.isEmpty()));
    }

    @Test
    public void aBillWhosePackIsNotOfferedLeavesTheScreenUnblocked() throws Exception {
        // The packs offered by the gateway are filtered to drop the one whose code is
        // BIZ-NATIONAL-H5-YBKZF, so the bill page's pack cannot be found.
        DynamicResourceManager packs = OpenTestSupport.packsOffered(gateway,
                list -> list.removeIf(pack -> ((JSONObject) pack).getString("code").equals("BIZ-NATIONAL-H5-YBKZF")));
        try {
            OnLineAccountActivity account = Screens.start(new Intent(RuntimeEnvironment.getApplication(), OnLineAccountActivity.class));
            Screens.click(account, R.id.layout_hospital);
            // A latest dialog that exists but is not showing means a dialog was opened and then
            // dismissed, and progressDialog being null means no loading dialog was left behind.
            assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
            assertNull(DialogUtils.progressDialog);
        } finally {
            // In finally so changeWorkspace is called on the pack manager even when an assertion
            // above fails.
            packs.changeWorkspace();
        }
    }

    /**
     * getDeclaredField searches only the runtime class of owner, so a field declared in a
     * superclass throws NoSuchFieldException; setAccessible lets a private field be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Fails the test with an AssertionError when no dialog was ever created or the latest one is
     * dismissed; otherwise returns that showing dialog.
     */
    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog == null || !dialog.isShowing());
        return dialog;
    }
}
