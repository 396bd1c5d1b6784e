/*
 * Robolectric tests of ActivityOrderDetail. Each test builds the screen from an Intent carrying an
 * order number, a business type and a sub type. The gateway then answers the order-pay/detail
 * request, and the test checks the rows, views and started activities that follow. Replies come
 * from the gateway's stored file for the path, unless a test installs its own handler that edits
 * that file. That way a test only spells out what differs: a credit repayment list, a missing
 * keyNo or an error. The calls list holds the params of each detail request, so tests can check
 * what the screen sent and how often.
 */
package com.talnedor.lysmk.activity.mine;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.function.HelpActivity;

import java.util.List;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The order detail, opened from a bill row of my bills (and from the credit refund list). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ActivityOrderDetailTest {
    /**
     * Path of the detail request, used both to record requests and to replace the gateway's
     * handler for it.
     */
    private static final String DETAIL = "order-pay/detail";

    private GatewayServer gateway;
    /**
     * Params of each detail request in order; calls.get(0) is the request the screen sends while
     * it starts.
     */
    private List<JSONObject> calls;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        SignedIn.user("2");
        // Recording starts before any screen is built, so the request made during setup() is
        // caught.
        calls = gateway.record(DETAIL);
    }

    /**
     * Builds the screen through the full lifecycle with the three extras it reads; the sub type
     * stays "0201" because no test varies it.
     */
    private ActivityOrderDetail open(String orderNo, String bizType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderDetail.class);
        intent.putExtra("ORDER_NO", orderNo);
        intent.putExtra("ORDER_BIZ_TYPE", bizType);
        intent.putExtra("ORDER_BIZ_SUB_TYPE", "0201");
        return Robolectric.buildActivity(ActivityOrderDetail.class, intent).setup().get();
    }

    /**
     * Reads texts from the whole decor view, so header, rows and list entries are all seen
     * together.
     */
    private static List<String> texts(ActivityOrderDetail activity) {
        return SignedIn.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void detailOfTheOrderNumberShowsItsAmountsPaymentAndStateRows() {
        ActivityOrderDetail activity = open("20240105093012001", "02");

        // Waits for the reply to be drawn; reading the rows before this would see an unfilled
        // screen.
        assertTrue(settle(() -> texts(activity).contains("支付成功")));
        assertEquals("20240105093012001", calls.get(0).getString("orderNo"));
        String shown = texts(activity).toString();
        // Matching one run of the joined list fixes the order of the rows as well as their values:
        // amounts, payment note, method, time, order number, then merchant.
        assertTrue(shown, shown.contains("健康医疗, 33.50, 订单金额, 35.50, 医保统筹 , -2.00, 付款说明, 门诊缴费, 付款方式, 建设银行储蓄卡(0123), "
                + "付款时间, 2024-01-05 09:30:12, 订单编号, 20240105093012001, 商户名称, 厦门市第一医院"));
        assertTrue(shown, shown.contains("就诊科室, 内科"));

        // The header tap must start HelpActivity with help code 124; getNextStartedActivity also
        // consumes that record.
        activity.findViewById(R.id.root_header).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(124, help.getIntExtra("helpCode", 0));
    }

    @Test
    public void creditRepaymentShowsThreeRepaymentsUntilMoreIsTapped() {
        // Turns the stored reply into a credit repayment (bizType "08") with five repayment
        // entries. Each entry is another copy of the stored file, renamed by its period number.
        gateway.put(DETAIL, call -> {
            JSONObject reply = GatewayServer.file(DETAIL);
            reply.put("bizType", "08");
            reply.put("bizTypeName", "信用还款");
            JSONArray repayments = new JSONArray();
            for (int i = 1; i <= 5; i++) {
                JSONObject repayment = GatewayServer.file(DETAIL);
                repayment.put("bizSubTypeName", "第" + i + "期还款");
                repayments.add(repayment);
            }
            reply.put("repayDetail", repayments);
            return reply;
        });
        ActivityOrderDetail activity = open("20240210120000011", "08");

        assertTrue(settle(() -> texts(activity).contains("第1期还款")));
        // For type "08" the repayment section is visible, but the adapter holds only the first
        // three of the five entries.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_order_detail_initiative_refund).getVisibility());
        assertEquals(3, activity.refundAdapter.getCount());
        assertTrue(texts(activity).contains("第3期还款"));

        // After the tap, the adapter holds all five entries and the more icon is gone, so it
        // cannot be tapped twice.
        activity.findViewById(R.id.iv_order_detail_more).performClick();

        assertEquals(5, activity.refundAdapter.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_order_detail_more).getVisibility());
    }

    @Test
    public void aTransitOrderWithoutExtraEntriesShowsItsRows() {
        // Type "01" with keyNo removed; the only check is that the screen still reaches the
        // success text.
        gateway.put(DETAIL, call -> {
            JSONObject reply = GatewayServer.file(DETAIL);
            reply.put("bizType", "01");
            reply.remove("keyNo");
            return reply;
        });
        ActivityOrderDetail activity = open("20240105093012001", "01");

        assertTrue(settle(() -> texts(activity).contains("支付成功")));
    }

    @Test
    public void failedDetailShowsTheReloadIconWhichAsksAgain() {
        // This handler replaces the recording one, so it appends the params itself and answers
        // with error "500".
        gateway.put(DETAIL, call -> {
            calls.add(call.params);
            return GatewayServer.error("500", "订单查询失败");
        });
        ActivityOrderDetail activity = open("20240105093012001", "02");

        // On failure, the reload icon shows and the normal container is hidden.
        assertTrue(settle(() -> activity.findViewById(R.id.iv_reload).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_normal_container).getVisibility());

        // The success handler is installed first and record() is called after it, so the new calls
        // list counts only the retry.
        gateway.put(DETAIL, call -> GatewayServer.file(DETAIL));
        calls = gateway.record(DETAIL);
        activity.findViewById(R.id.iv_reload).performClick();

        assertTrue(settle(() -> texts(activity).contains("支付成功")));
        // Exactly one request per reload tap, and the icon hides again once the reply is drawn.
        assertEquals(1, calls.size());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_reload).getVisibility());
    }
}
