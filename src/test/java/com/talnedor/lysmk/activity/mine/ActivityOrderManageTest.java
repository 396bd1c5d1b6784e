/*
 * Robolectric tests of ActivityOrderManage, the monthly bill list. Each test opens the screen and
 * waits for its first order-pay/list-by-month request to finish. It then drives the title's bill
 * type popup, the month popup, item taps or scrolling, and checks both the params of each later
 * request and what the list and title show. open() is the shared gate: it returns only once
 * exactly one list request was recorded and the requesting flag is down, so later size checks
 * count from one. Bill type and list replies come from the gateway's stored files unless a test
 * installs a handler that edits or fails them.
 */
package com.talnedor.lysmk.activity.mine;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;

import com.talnedor.lysmk.net.action.GetBillTypeAction;

import java.util.ArrayList;
import java.util.Calendar;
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

/** My bills, opened from the mine tab's menu (or with a bill type by the open SDK). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ActivityOrderManageTest {
    /**
     * Path of the bill list request, used for recording and for replacing the handler.
     */
    private static final String ORDERS = "order-pay/list-by-month";
    /**
     * Path of the bill type dictionary query; only the failure test overrides it.
     */
    private static final String TYPES = "comm/dict/query";

    private GatewayServer gateway;
    /**
     * Params of each bill list request in order, starting with the one sent on open.
     */
    private List<JSONObject> orderCalls;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        SignedIn.user("2");
        orderCalls = gateway.record(ORDERS);
    }

    /**
     * Waits for both the single request and the requesting flag, so the reply is drawn before a
     * test reads the list or sends more.
     */
    private ActivityOrderManage open(Intent intent) {
        ActivityOrderManage activity = Robolectric.buildActivity(ActivityOrderManage.class, intent).setup().get();
        assertTrue(settle(() -> orderCalls.size() == 1 && !activity.requesting));
        return activity;
    }

    private ActivityOrderManage open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), ActivityOrderManage.class));
    }

    @Test
    public void billsOfTheUserAreListedAndATapOpensTheOrderDetail() {
        ActivityOrderManage activity = open();

        // The first request carries the signed-in user's name and page "1".
        JSONObject sent = orderCalls.get(0);
        assertEquals("13800138000", sent.getString("userName"));
        assertEquals("1", sent.getString("page"));
        // Opened without a type, the request has no bizType at all rather than an empty one.
        assertNull(sent.getString("bizType"));
        List<String> texts = SignedIn.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("厦门市第一医院"));
        assertTrue(texts.contains("自来水费"));
        assertTrue(texts.toString(), texts.contains("56.00"));
        // a bill without an order time shows its creation time
        assertTrue(texts.toString(), texts.contains("2024-01-03 18:05:01"));

        // row 0 is the pull header, row 1 the month header
        shadowOf(activity.orderListView).performItemClick(2);

        // Position 2 is the first bill of the first month; the tap passes its order number and
        // type "02" to the detail screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityOrderDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("20240105093012001", next.getStringExtra("ORDER_NO"));
        assertEquals("02", next.getStringExtra("ORDER_BIZ_TYPE"));
    }

    @Test
    public void anOrderTimeInTheCompactFormIsShownAsADate() {
        // Gives the first bill of the first month a 14-digit yyyyMMddHHmmss orderTime, which must
        // be shown as yyyy-MM-dd HH:mm:ss. The handler appends the params itself, since it
        // replaces the recording one.
        gateway.put(ORDERS, call -> {
            orderCalls.add(call.params);
            JSONObject reply = GatewayServer.file(ORDERS);
            reply.getJSONArray("detail").getJSONObject(0).getJSONArray("detail").getJSONObject(0).put("orderTime", "20240105093012");
            return reply;
        });
        ActivityOrderManage activity = open();
        List<String> texts = SignedIn.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("2024-01-05 09:30:12"));
    }

    @Test
    public void billTypePopupOffersTheTypesButTransitAndCateringAndFiltersByThePickedOne() {
        ActivityOrderManage activity = open();

        // Tapping the title opens the bill type popup.
        activity.findViewById(R.id.uptl_title).performClick();
        assertTrue(activity.billTypePopup.isShowing());
        ListView types = activity.billTypePopup.getContentView().findViewById(R.id.gridView);
        List<String> texts = new ArrayList<>();
        // Each popup item is a DictQueryBillItem; its dictValue is the shown name.
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            texts.add(((GetBillTypeAction.Response.DictQueryBillItem) types.getAdapter().getItem(i)).dictValue);
        }
        // The exact list is asserted, so any added, dropped or reordered type fails.
        assertEquals("[全部记录, 健康医疗, 公共缴费, 文化教育, 手机充值, 其他消费, 信用还款]", texts.toString());

        // Position 2 is "公共缴费" (after "全部记录" at 0 and "健康医疗" at 1). Picking it must resend from
        // page "1" with bizType "03", set the title and close the popup.
        shadowOf(types).performItemClick(2);

        assertTrue(settle(() -> orderCalls.size() == 2 && !activity.requesting));
        assertEquals("03", orderCalls.get(1).getString("bizType"));
        assertEquals("1", orderCalls.get(1).getString("page"));
        assertEquals("公共缴费", activity.titleText.getText().toString());
        assertFalse(activity.billTypePopup.isShowing());
    }

    @Test
    public void billTypeGivenByTheOpenSdkIsSelectedByItsCode() {
        // Extras as the open SDK passes them: both codes go out in the first request, and the
        // title becomes the name of type "02".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderManage.class);
        intent.putExtra("bizType", "02");
        intent.putExtra("bizSubType", "0201");

        ActivityOrderManage activity = open(intent);

        assertEquals("02", orderCalls.get(0).getString("bizType"));
        assertEquals("0201", orderCalls.get(0).getString("bizSubType"));
        assertEquals("健康医疗", activity.titleText.getText().toString());
    }

    @Test
    public void monthChoiceSendsThatMonthsFirstAndLastDayAndClearingItSendsNoDates() {
        ActivityOrderManage activity = open();
        // The expected month follows the device clock. For an April run the range is the month's
        // "01" through "30", because getActualMaximum gives 30. The title uses the unpadded month,
        // as in "-4".
        Calendar now = Calendar.getInstance();
        String month = String.format("%04d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);

        // Confirming at once, with the popup's initial pick, must select the current month.
        activity.monthChoiceText.performClick();
        assertTrue(activity.datePopup.isShowing());
        activity.datePopup.getContentView().findViewById(R.id.btn_popup_my_bill_confirm).performClick();

        assertTrue(settle(() -> orderCalls.size() == 2 && !activity.requesting));
        assertEquals(month + "01", orderCalls.get(1).getString("createDateFrom"));
        assertEquals(month + now.getActualMaximum(Calendar.DAY_OF_MONTH), orderCalls.get(1).getString("createDateTo"));
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), activity.monthChoiceText.getText().toString());
        assertFalse(activity.datePopup.isShowing());

        // Delete then confirm clears the month: neither date is sent and the title reads "全部月份".
        activity.monthChoiceText.performClick();
        activity.datePopup.getContentView().findViewById(R.id.ibtn_popup_my_bill_delete).performClick();
        activity.datePopup.getContentView().findViewById(R.id.btn_popup_my_bill_confirm).performClick();

        assertTrue(settle(() -> orderCalls.size() == 3 && !activity.requesting));
        assertNull(orderCalls.get(2).getString("createDateFrom"));
        assertNull(orderCalls.get(2).getString("createDateTo"));
        assertEquals("全部月份", activity.monthChoiceText.getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAnEmptyPageEndsTheList() {
        // Page 1 gets 14 more copies of the second bill of the first month, making the list long.
        // Any later page has no months, which ends the list.
        gateway.put(ORDERS, call -> {
            orderCalls.add(call.params);
            JSONObject reply = GatewayServer.file(ORDERS);
            JSONArray months = reply.getJSONArray("detail");
            if ("1".equals(call.params.getString("page"))) {
                JSONArray orders = months.getJSONObject(0).getJSONArray("detail");
                for (int i = 0; i < 14; i++) {
                    orders.add(orders.get(1));
                }
            } else {
                months.clear();
            }
            return reply;
        });
        ActivityOrderManage activity = open();

        // The first scroll to the end asks for page "2"; its empty reply brings the no-more toast.
        scrollToEnd(activity.orderListView);
        assertTrue(settle(() -> orderCalls.size() == 2 && !activity.requesting));
        assertEquals("2", orderCalls.get(1).getString("page"));
        assertEquals("没有更多的账单了！", ShadowToast.getTextOfLatestToast());

        // After the empty page, a second scroll to the end must send nothing, so the count stays
        // at 2.
        scrollToEnd(activity.orderListView);
        settle();
        assertEquals(2, orderCalls.size());
    }

    @Test
    public void failedBillTypesStillLoadTheBillsAndAFailedListShowsTheServersMessage() {
        // Both requests fail. The list request is still sent (open() waits for it), the server's
        // message is toasted, no orders are kept and the title falls back to "全部".
        gateway.put(TYPES, call -> GatewayServer.error("500", "字典服务不可用"));
        gateway.put(ORDERS, call -> {
            orderCalls.add(call.params);
            return GatewayServer.error("500", "账单查询失败");
        });

        ActivityOrderManage activity = open();

        assertEquals("账单查询失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.orders.size());
        assertEquals("全部", activity.titleText.getText().toString());
    }

    /**
     * Selects the last row, idles so layout catches up, then delivers the idle scroll state by
     * hand instead of a real fling. The cast requires the list view's class to implement
     * OnScrollListener itself.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
