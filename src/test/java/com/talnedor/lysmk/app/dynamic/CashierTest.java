/*
 * Drives a pack's cashier payment through the open SDK's dynamic processor, using request code
 * 3103 and a payInfo argument. pay() starts it from a bare Activity built in setUp, stores the
 * callback's code and the parsed "result" extra, then settles. The tests find widgets by their
 * visible text with find(), a depth-first search of a dialog's view tree, tap through the cashier
 * and the tip dialog that follows, and check errCode in the stored result.
 */
package com.talnedor.lysmk.app.dynamic;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.opensdk.load.process.TaltaLioProcessor;
import com.talnedor.opensdk.manager.OpenDelegateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A pack's cashier payment (TaltaLioProcessor, request 3103) through the cashier widgets. */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {
    /**
     * One charge line and two channels; only the wxpay channel carries payParams.
     */
    static final String PAY_INFO = "{\"chargeNo\":\"C1\",\"chargeDetail\":[{\"goodsName\":\"停车费\",\"price\":\"8.00\"}],"
            + "\"channelList\":[{\"channelId\":\"unionpay\",\"channelName\":\"银联支付\",\"channelNote\":\"银行卡快捷支付\"},"
            + "{\"channelId\":\"wxpay\",\"channelName\":\"微信支付\",\"payParams\":{\"appid\":\"wx0001\",\"prepayid\":\"P1\"}}]}";

    private Activity pack;
    /**
     * Set only by the callback in pay(), so it stays 0 until the pack is answered.
     */
    private int resultCode;
    /**
     * The callback's "result" extra parsed as JSON; null until the callback runs.
     */
    private JSONObject result;

    @Before
    public void setUp() {
        AppTestSupport.gateway();
        pack = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void pay(String payInfo) {
        Bundle args = new Bundle();
        args.putString("payInfo", payInfo);
        OpenDelegateManager.getProcessDelegate().getOpenDynamicProcessorDelegate().processTaltaLio(pack, 3103, args,
                (code, data) -> {
                    resultCode = code;
                    result = JSON.parseObject(data.getStringExtra("result"));
                });
        settle();
    }

    @Test
    public void theCashierListsTheChargeAndACancelledChannelIsReported() {
        pay(PAY_INFO);
        View cashier = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(cashier, "停车费"));
        assertNotNull(find(cashier, "微信支付"));
        // Confirms without choosing a channel.
        find(cashier, "确认支付").performClick();
        // The chosen channel's pay app is not in the app: the user is told, then the pack.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(find(tip.getWindow().getDecorView(), "支付取消"));
        find(tip.getWindow().getDecorView(), "确认").performClick();
        // under the code the pack's processor reads a pay result by
        assertEquals(TaltaLioProcessor.YLZ_PAY_RESULT, resultCode);
        // 6001 is the errCode this flow reports when the payment is cancelled.
        assertEquals(6001, result.getIntValue("errCode"));
    }

    @Test
    public void weChatIsNeededForItsChannel() {
        pay(PAY_INFO);
        View cashier = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) find(cashier, "微信支付").getParent().getParent()).performClick();
        find(cashier, "确认支付").performClick();
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(tip, "未安装微信"));
        find(tip, "确认").performClick();
        // A missing WeChat app is reported with errCode 4000.
        assertEquals(4000, result.getIntValue("errCode"));
    }

    @Test
    public void unreadablePayInfoIsRefusedAtOnce() {
        // "{}" has no charge or channels, so a tip appears at once instead of the cashier.
        pay("{}");
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(tip, "支付信息有误").isShown());
        find(tip, "确认").performClick();
        // The same errCode 4000 as the missing WeChat case.
        assertEquals(4000, result.getIntValue("errCode"));
    }

    /**
     * Returns the first view, in child order, whose whole text equals the given text, or null;
     * partial matches don't count.
     */
    static View find(View view, String text) {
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
