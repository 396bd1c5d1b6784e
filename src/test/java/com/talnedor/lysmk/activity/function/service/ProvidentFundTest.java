/*
 * Checks the housing fund screens under Robolectric against a GatewayServer, with a user signed in
 * by Services.start before each test. Tests open a menu screen, click through to query and detail
 * screens with Screens, and settle until replies have filled views or lists. Request parameters
 * are checked through gateway.record lists taken before the click that sends them, and failure
 * cases replace a reply with gateway.put. Covered are the account balance, deposit details, date
 * range checking, loan information, rate and repayments, an account with no loan, and a refused
 * account query.
 */
package com.talnedor.lysmk.activity.function.service;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.login.Screens;

import gateway.GatewayServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Same fixed portrait screen as the other service tests, so inflated layouts match between runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ProvidentFundTest {
    /**
     * Assigned before every test by setUp; tests attach handlers and record lists to it.
     */
    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = Services.start();
    }

    /** A menu screen as the router opens it (xmsmk://native/native_surplus_gold, native_gold_loans). */
    private static <T extends android.app.Activity> T open(Class<T> screen) {
        // Starts the screen directly with an explicit intent instead of through a route.
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void balanceShowsTheFundAccount() {
        SurplusGoldQueryActivity menu = open(SurplusGoldQueryActivity.class);
        Screens.click(menu, R.id.tv_query_gold);
        MyGoldDetailsActivity details = Screens.startNext(menu);
        // The balance text starts empty and is filled when the account reply arrives, so a
        // non-empty text is the condition to settle on.
        settle(() -> Services.text(details, R.id.tv_gold_balance).length() > 0);
        assertEquals("¥48620.50", Services.text(details, R.id.tv_gold_balance));
        assertEquals("GJJ****1001", Services.text(details, R.id.tv_gold_account));
        assertEquals("示例科技有限公司", Services.text(details, R.id.tv_gold_comName));
    }

    @Test
    public void depositDetailsListTheAccountsPayments() {
        SurplusGoldQueryActivity menu = open(SurplusGoldQueryActivity.class);
        Screens.click(menu, R.id.tv_pay_details);
        HistoryDealActivity query = Screens.startNext(menu);
        // Recorded before bt_next so the detail query sent as the result screen opens is captured.
        List<JSONObject> calls = gateway.record("industry/accumulated-funds/account-detail-query");
        Screens.click(query, R.id.bt_next);
        PaymentDetailsActivity details = Screens.startNext(query);
        settle(() -> details.details.size() == 3);
        // The count text is built from the three rows the default reply returns.
        assertEquals("共3条记录", Services.text(details, R.id.tv_result_num));
        assertEquals(3, ((ListView) details.findViewById(R.id.lv_notification_list)).getAdapter().getCount());
        // The account comes from the account query first.
        assertEquals("GJJ0001001", calls.get(0).getString("account"));
        // bankNo is checked along with account, both taken from the account query.
        assertEquals("B001", calls.get(0).getString("bankNo"));
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDealActivity.class);
        // billType "4" is passed as the fund query screens pass it, without opening a menu.
        intent.putExtra("billType", "4");
        HistoryDealActivity query = Screens.start(intent);
        Screens.click(query, R.id.ll_history_end);
        // popupWindow is read directly, as it is visible from this package; the date picker lives
        // in its content view.
        DatePicker picker = query.popupWindow.getContentView().findViewById(R.id.dpPicker1);
        // The picker goes back three years at most, before the default start (six months ago).
        picker.updateDate(2000, 0, 1);
        query.popupWindow.getContentView().findViewById(R.id.tv_select_confirm).performClick();
        Screens.click(query, R.id.bt_next);
        // No started activity together with the toast shows bt_next refused the range instead of
        // opening the result screen.
        assertNull(shadowOf(query).getNextStartedActivity());
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loanInformationRateAndRepayments() {
        GoldLoansActivity menu = open(GoldLoansActivity.class);
        Screens.click(menu, R.id.tv_query_loans);
        LoansMsgQueryActivity loan = Screens.startNext(menu);
        settle(() -> Services.text(loan, R.id.tv_loans_contId).length() > 0);
        assertEquals("主借款人", Services.text(loan, R.id.tv_loans_identityType));
        assertEquals("贷款发放", Services.text(loan, R.id.tv_loans_applyStatus));
        assertEquals("¥512300.00", Services.text(loan, R.id.tv_loans_loanBalance));

        // The menu stays usable after it started the loan screen, so the same menu opens each of
        // the three loan screens in turn.
        Screens.click(menu, R.id.tv_query_rate);
        LoansRateDetailsActivity rate = Screens.startNext(menu);
        LinearLayout steps = rate.findViewById(R.id.ll_cost_list);
        // The rate screen adds one child view per step to ll_cost_list; the default reply has
        // three, and the second reads 审批通过.
        settle(() -> steps.getChildCount() == 3);
        assertEquals("主借款人", Services.text(rate, R.id.tv_loans_type));
        assertEquals("审批通过", ((TextView) steps.getChildAt(1).findViewById(R.id.tv_loans_item)).getText().toString());

        Screens.click(menu, R.id.tv_query_details);
        HistoryDealActivity query = Screens.startNext(menu);
        // Recorded before bt_next so the repayment query made by the result screen is captured.
        List<JSONObject> calls = gateway.record("industry/accumulated-funds/loan-detail-query");
        Screens.click(query, R.id.bt_next);
        BackLoansDetailsActivity repayments = Screens.startNext(query);
        settle(() -> repayments.details.size() == 2);
        // The repayment query carries the contract id DK2020001.
        assertEquals("DK2020001", calls.get(0).getString("contId"));
        assertEquals(2, ((ListView) repayments.findViewById(R.id.lv_notification_list)).getAdapter().getCount());
    }

    @Test
    public void anAccountWithoutLoansOpensItsLoanPageEmpty() {
        // Starts from the default loan reply on file and only empties its detail array, so every
        // other reply field stays as normally served.
        JSONObject none = GatewayServer.file("industry/accumulated-funds/loan-query");
        none.getJSONArray("detail").clear();
        gateway.put("industry/accumulated-funds/loan-query", call -> none);
        // Recorded so the test can settle on the one loan request having been made.
        List<JSONObject> calls = gateway.record("industry/accumulated-funds/loan-query");
        LoansMsgQueryActivity loan = open(LoansMsgQueryActivity.class);
        settle(() -> calls.size() == 1);
        // Counting the call only shows the request went out; the extra settle lets its reply be
        // handled before the view is read.
        settle();
        // With no loan in the reply the contract id view is left empty.
        assertEquals("", Services.text(loan, R.id.tv_loans_contId));
    }

    @Test
    public void aServerRefusalIsShown() {
        // Services.refusal builds a reply with respCode 400 and the given errMsg.
        gateway.put("industry/accumulated-funds/account-query", call -> Services.refusal("公积金中心系统维护中"));
        MyGoldDetailsActivity details = open(MyGoldDetailsActivity.class);
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("公积金中心系统维护中", ShadowToast.getTextOfLatestToast());
        // The error message is shown as a toast while the balance view stays empty.
        assertEquals("", Services.text(details, R.id.tv_gold_balance));
    }
}
