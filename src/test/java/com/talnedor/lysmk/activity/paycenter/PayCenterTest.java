/*
 * Drives the pay flow screen by screen against the gateway from Services.start: the pay center
 * opened by a scanned code or an order number, the order detail with its card and best discount,
 * the card and coupon pickers, the password sheet, the channel picker and the success page. Each
 * test sets replies with put or keeps calls with record, opens a screen through Screens.start, and
 * waits with settle for replies that come back later before it asserts. Robolectric only records
 * started activities and results, so the next screen is built from the recorded intent and results
 * are handed back with receiveResult.
 */
package com.talnedor.lysmk.activity.paycenter;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.cardbag.ActivityAddBankCardGuide1;
import com.talnedor.lysmk.activity.function.service.Services;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.activity.login.Screens;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.model.PayParams;

import gateway.GatewayServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class PayCenterTest {
    /**
     * The pay path is shared by the password sheet and channel tests, both to set its reply and to
     * record its calls.
     */
    private static final String PAY = "order-pay/pay";

    /**
     * A new gateway for each test; put replaces a path's reply, and record returns a list that
     * fills as calls to that path arrive.
     */
    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = Services.start();
        // Fine location is granted before any screen starts, so no screen meets it as a missing
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The pay center as the router opens a scanned pay code, or as a pack's order pay opens an order. */
    private static ActivityPayCenter payCenter(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPayCenter.class);
        // The key is "qrCode" for a scanned code or "orderNo" for an order, as the tests below
        // pass them.
        intent.putExtra(key, value);
        ActivityPayCenter center = Screens.start(intent);
        // A store name that is no longer empty shows the query reply has been drawn.
        settle(() -> Services.text(center, R.id.tv_store_name).length() > 0);
        return center;
    }

    /** An order as the pay center hands it on. */
    private static PayParams order() {
        PayParams params = new PayParams();
        params.orderNo = "QR202401010001";
        // amount is in cents and amountText in yuan: 2580 cents is 25.80.
        params.amount = "2580";
        params.amountText = "25.80";
        params.mchntName = "示例便利店";
        params.bizType = "1";
        params.merchantNo = "M0001";
        params.longitude = "118.1";
        params.latitude = "24.5";
        return params;
    }

    private static ActivityOrderPayDetail orderDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderPayDetail.class);
        intent.putExtra("payParams", order());
        ActivityOrderPayDetail detail = Screens.start(intent);
        // A discountResponse that is not null means the discount query for the default card has
        // been answered.
        settle(() -> detail.discountResponse != null);
        return detail;
    }

    @Test
    public void aScannedCodeTakesAnAmountAndOpensTheOrder() {
        ActivityPayCenter center = payCenter("qrCode", "QR0001");
        assertEquals("示例便利店", Services.text(center, R.id.tv_store_name));
        View pay = center.findViewById(R.id.btn_pay);
        // The pay button stays off for an empty amount and for "0", and only turns on for a
        // positive amount.
        assertFalse(pay.isEnabled());
        Screens.type(center, R.id.et_pay_amount, "0");
        assertFalse(pay.isEnabled());
        Screens.type(center, R.id.et_pay_amount, "12.50");
        assertTrue(pay.isEnabled());

        pay.performClick();
        settle();
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(ActivityOrderPayDetail.class.getName(), next.getComponent().getClassName());
        PayParams params = next.getParcelableExtra("payParams");
        // The typed yuan go on in cents: 12.50 becomes "1250".
        assertEquals("1250", params.amount);
        // The order number comes from the gateway's reply, not from the scanned code "QR0001".
        assertEquals("QR202401010001", params.orderNo);
    }

    @Test
    public void withoutRealNameTheLoginOpensInstead() {
        // With no session there is no real-name user, so the pay center sends the user to login.
        UserSessionManager.getInstance().clearSession();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPayCenter.class).putExtra("orderNo", "OD1");
        ActivityPayCenter center = Screens.start(intent);
        assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedOrderQueryOffersARetry() {
        gateway.put("order-pay/query", call -> Services.refusal("订单不存在"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPayCenter.class).putExtra("orderNo", "OD1");
        ActivityPayCenter center = Screens.start(intent);
        assertEquals("订单信息查询失败，是否重试", Screens.dialogText(R.id.dialog_message));
        // Recording starts after the first query has already failed, so calls.get(0) is the retry
        // the right button sends.
        List<JSONObject> calls = gateway.record("order-pay/query");
        Screens.dialogClick(R.id.dialog_btn_right);
        settle(() -> !calls.isEmpty());
        assertEquals("OD1", calls.get(0).getString("orderNo"));
        // Choosing to retry keeps the pay center open.
        assertFalse(center.isFinishing());
    }

    @Test
    public void theOrderShowsTheCardAndBestDiscountThenAsksForThePassword() {
        ActivityOrderPayDetail detail = orderDetail();
        // The default card reply gives bank, card type and last four digits, and these make up the
        // label.
        assertEquals("工商银行 借记卡 (1234)", Services.text(detail, R.id.tv_bank_name));
        assertEquals("满20减5元", Services.text(detail, R.id.tv_discount_amount));
        assertEquals("满20减5元", Services.text(detail, R.id.tv_discount_type_name));
        // The best coupon comes off the amount: 25.80 minus 5 is 20.80.
        assertEquals("20.80", Services.text(detail, R.id.tv_order_amount));
        assertTrue(detail.payButton.isEnabled());

        Screens.click(detail, R.id.btn_pay);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityInputPayPwd.class.getName(), next.getComponent().getClassName());
        PayParams params = next.getParcelableExtra("payParams");
        // The chosen card and coupon travel on to the password sheet in the order's params.
        assertEquals("CARD0001", params.cardId);
        assertEquals("CP0001", params.couponNo);
        assertEquals("01", params.couponType);
    }

    @Test
    public void notUsingTheCouponPutsTheFullAmountBack() {
        ActivityOrderPayDetail detail = orderDetail();
        Screens.click(detail, R.id.tv_discount_type_name);
        ActivitySelectCouponType coupons = Screens.startNext(detail);
        ListView list = coupons.findViewById(R.id.lv_card_list);
        // Two rows: the coupon, and a row for not using one, at position 1.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        // The picker's result is handed back by hand; the amount goes back to 25.80 and the coupon
        // type becomes "00".
        shadowOf(detail).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("25.80", Services.text(detail, R.id.tv_order_amount));
        assertEquals("00", detail.payParams.couponType);
    }

    @Test
    public void anotherCardIsPickedFromTheCardList() {
        // Two cards in the reply make three rows in the picker, since the last row, position 2,
        // opens the add-card guide.
        gateway.put("card/support-card-list", call -> Services.ok(JSONObject.parseObject("{\"count\":2,\"inactiveCount\":0,\"detail\":["
                + "{\"cardId\":\"CARD0001\",\"cardNoFuzzy\":\"6222 **** **** 1234\",\"bankName\":\"工商银行\",\"bankCode\":\"0102\",\"bankCardType\":\"0\"},"
                + "{\"cardId\":\"CARD0002\",\"cardNoFuzzy\":\"6225 **** **** 8888\",\"bankName\":\"招商银行\",\"bankCode\":\"0308\",\"bankCardType\":\"1\"}]}")));
        ActivityOrderPayDetail detail = orderDetail();
        Screens.click(detail, R.id.rl_pay_card_container);
        ActivitySelectPayCard cards = Screens.startNext(detail);
        ListView list = cards.findViewById(R.id.lv_card_list);
        settle(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 2);
        assertEquals(ActivityAddBankCardGuide1.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());

        // Recording starts only now, so the list holds just the discount query for the newly
        // picked card.
        List<JSONObject> discounts = gateway.record("order-pay/query-chnl-coupon");
        // Picking row 1 closes the picker with the card under "selected_card".
        list.performItemClick(null, 1, 1);
        assertTrue(cards.isFinishing());
        MyBankCardItemBean picked = shadowOf(cards).getResultIntent().getParcelableExtra("selected_card");
        shadowOf(detail).receiveResult(cards.getIntent(), Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        // bankCardType "1" is shown as the credit card type, with last four digits 8888.
        assertEquals("招商银行 信用卡 (8888)", Services.text(detail, R.id.tv_bank_name));
        settle(() -> !discounts.isEmpty());
        assertEquals("CARD0002", picked.getBindTime());
        // A new card starts a new discount query with that card's id.
        assertEquals("CARD0002", discounts.get(0).getString("cardId"));
    }

    @Test
    public void aCardWithoutDiscountAsksForTheFullAmount() {
        gateway.put("card/support-card-list", call -> Services.ok(JSONObject.parseObject("{\"count\":2,\"inactiveCount\":0,\"detail\":["
                + "{\"cardId\":\"CARD0001\",\"cardNoFuzzy\":\"6222 **** **** 1234\",\"bankName\":\"工商银行\",\"bankCode\":\"0102\",\"bankCardType\":\"0\"},"
                + "{\"cardId\":\"CARD0002\",\"cardNoFuzzy\":\"6225 **** **** 8888\",\"bankName\":\"招商银行\",\"bankCode\":\"0308\",\"bankCardType\":\"1\"}]}")));
        ActivityOrderPayDetail detail = orderDetail();
        // The default card's coupon has already lowered the shown amount from 25.80.
        assertEquals("20.80", detail.payParams.displayAmount);
        Screens.click(detail, R.id.rl_pay_card_container);
        ActivitySelectPayCard cards = Screens.startNext(detail);
        ListView list = cards.findViewById(R.id.lv_card_list);
        settle(() -> list.getAdapter().getCount() == 3);
        // The next card has no coupon, so its discount query is answered with empty lists.
        gateway.put("order-pay/query-chnl-coupon", call -> Services.ok(JSONObject.parseObject("{\"couponList\":[],\"detail\":[]}")));
        list.performItemClick(null, 1, 1);
        shadowOf(detail).receiveResult(cards.getIntent(), Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        // settle returns whether the condition came true, so it can be asserted.
        assertTrue(settle(() -> detail.discountResponse.couponList.isEmpty()));

        Screens.click(detail, R.id.btn_pay);
        PayParams params = shadowOf(detail).getNextStartedActivity().getParcelableExtra("payParams");
        // With no coupon, the full 25.80 goes on to the password sheet.
        assertEquals("25.80", params.displayAmount);
    }

    @Test
    public void aFailedCardQueryOffersARetry() {
        gateway.put("card/support-card-list", call -> Services.refusal("系统繁忙"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderPayDetail.class);
        intent.putExtra("payParams", order());
        ActivityOrderPayDetail detail = Screens.start(intent);
        // A failed card query asks whether to query again, and the left button declines.
        assertEquals("卡列表查询失败，是否重新查询", Screens.dialogText(R.id.dialog_message));
        Screens.dialogClick(R.id.dialog_btn_left);
        // Declining closes the order screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aCardTheMerchantRefusesCannotPay() {
        gateway.put("order-pay/query-chnl-coupon", call -> Services.refusal("该商户不支持此卡"));
        ActivityOrderPayDetail detail = orderDetail();
        settle(() -> "该商户不支持此卡".equals(ShadowToast.getTextOfLatestToast()));
        // A refused discount query shows the refusal as a toast and leaves the card unusable for
        // paying.
        assertFalse(detail.payButton.isEnabled());
    }

    /** The password sheet as the order screen opens it. */
    private static ActivityInputPayPwd passwordSheet() {
        PayParams params = order();
        params.cardId = "CARD0001";
        params.displayAmount = "25.80";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityInputPayPwd.class);
        // pageFrom tells the sheet which screen opened it, as the order screen sets it.
        intent.putExtra("pageFrom", "ActivityOrderDetail");
        intent.putExtra("payParams", params);
        return Screens.start(intent);
    }

    @Test
    public void theSixthDigitPaysAndARefusalClearsThePassword() {
        ActivityInputPayPwd sheet = passwordSheet();
        assertEquals("25.80", Services.text(sheet, R.id.tv_order_amount));
        List<JSONObject> calls = gateway.record(PAY);
        Services.typeDigits(sheet, R.id.pay_password, "12345");
        // Five digits send nothing; the fifth dot shows and the sixth does not.
        assertTrue(calls.isEmpty());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.pwd5).getVisibility());
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.pwd6).getVisibility());

        Services.typeDigits(sheet, R.id.pay_password, "6");
        // The sixth digit sends the payment at once; the pay path's default reply is a refusal,
        // shown as a toast.
        assertTrue(settle(() -> "支付未成功，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(calls.get(0).getString("payPwd").isEmpty());
        // The password is sent, but not as the plain typed digits.
        assertNotEquals("123456", calls.get(0).getString("payPwd"));
        assertEquals("QR202401010001", calls.get(0).getString("orderNo"));
        assertEquals("", Services.text(sheet, R.id.pay_password));
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.pwd1).getVisibility());
        // After a refusal the field and its dots are cleared, and no next screen opens.
        assertNull(shadowOf(sheet).getNextStartedActivity());
    }

    @Test
    public void aPaidOrderShowsItsResult() {
        ActivityInputPayPwd sheet = passwordSheet();
        // The server (this test) takes the payment.
        gateway.put(PAY, call -> Services.ok(JSONObject.parseObject(
                "{\"amount\":\"2080\",\"oriAmount\":\"2580\",\"couponAmount\":\"500\",\"couponInfo\":[{\"desc\":\"满20减5元\",\"couponAmount\":\"500\"}]}")));
        Services.typeDigits(sheet, R.id.pay_password, "123456");
        // An accepted payment closes the sheet with RESULT_OK and starts the success page.
        assertTrue(settle(sheet::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());

        ActivityPaySuccess success = Screens.startNext(sheet);
        assertEquals("示例便利店", Services.text(success, R.id.tv_store_name));
        // The reply gives amounts in cents: 2580 less a 500 coupon is 2080, shown as 20.80 paid of
        // 25.80.
        assertEquals("20.80", Services.text(success, R.id.tv_order_amount));
        assertEquals("25.80", Services.text(success, R.id.tv_order_ori_amount));
        // One coupon in couponInfo gives one row.
        assertEquals(1, ((ListView) success.findViewById(R.id.coupondetail_listview)).getAdapter().getCount());
        Screens.click(success, R.id.btn_complete);
        // Completing closes the success page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        assertTrue(success.isFinishing());
    }

    @Test
    public void anOrderIsPaidThroughAChannelApp() {
        ActivityPayCenter center = payCenter("orderNo", "OD202401010001");
        // An order number fixes the amount from the order query, so the amount field is shown but
        // disabled.
        assertEquals("25.80", Services.text(center, R.id.et_pay_amount));
        assertFalse(center.findViewById(R.id.et_pay_amount).isEnabled());
        Screens.click(center, R.id.btn_pay);
        ActivityController<ActivitySelectPayChannel> controller = Robolectric.buildActivity(ActivitySelectPayChannel.class,
                shadowOf(center).getNextStartedActivity()).setup();
        ActivitySelectPayChannel channels = controller.get();
        ListView list = channels.findViewById(R.id.lv_card_list);
        // Three channels; the button stays off until one is picked.
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(channels.findViewById(R.id.btn_add).isEnabled());

        list.performItemClick(null, 1, 1);
        Screens.click(channels, R.id.btn_add);
        // Picking channel row 1 while its app is not installed only shows the install toast.
        assertEquals(channels.getString(R.string.install_wechat), ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        // Installing the channel app's package in the shadow package manager makes the next tap go
        // through.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // The pay reply carries payData, a JSON text for the channel app.
        gateway.put(PAY, call -> Services.ok(JSONObject.parseObject("{\"payData\":\"{\\\"appid\\\":\\\"wx0001\\\"}\"}")));
        List<JSONObject> calls = gateway.record(PAY);
        // The button takes one tap a second.
        settle();
        settle();
        Screens.click(channels, R.id.btn_add);
        settle(() -> !calls.isEmpty());
        // Row 1 is sent as pay channel "03".
        assertEquals("03", calls.get(0).getString("payChnl"));

        // Back from the channel app (which cancelled), the order is still unpaid; once paid, the result shows.
        controller.pause().resume();
        // On resume the order is queried again; the default reply leaves it unpaid, so the picker
        // stays open.
        settle();
        assertFalse(channels.isFinishing());
        // Now the query says status 1, so the next resume closes the picker and opens the success
        // page.
        gateway.put("order-pay/query", call -> Services.ok(JSONObject.parseObject(
                "{\"orderNo\":\"OD202401010001\",\"status\":1,\"amount\":2580,\"payAmount\":2580,\"mchntName\":\"市民卡便民缴费\"}")));
        controller.pause().resume();
        assertTrue(settle(channels::isFinishing));
        assertEquals(ActivityPaySuccess.class.getName(), shadowOf(channels).getNextStartedActivity().getComponent().getClassName());
    }
}
