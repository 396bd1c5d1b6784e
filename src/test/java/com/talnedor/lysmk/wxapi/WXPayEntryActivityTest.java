/*
 * Checks how the pay entry screen turns WeChat's payment answer into the result PayMan hands its
 * caller. setUp loads a charge with one wxpay channel into PayMan and starts a pay call whose
 * listener stores the result in answer. Each test then builds the entry screen, feeds its
 * wxPayEntry field a PayResp with a chosen error code, and reads answer. callPay must run before
 * the answer is delivered, or no listener would receive it. answered is public and static so other
 * tests can deliver the same answer.
 */
package com.talnedor.lysmk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenbetor.taltalio.bean.RespBean;
import com.fenbetor.taltalio.utils.PayMan;
import com.fenbetor.taltalio.utils.WxPayEntry;
import com.talnedor.lysmk.AppTestSupport;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat's answer to a cashier payment, as its SDK hands it to the app's pay entry screen. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Set by the listener passed to callPay, and null until an answer reaches PayMan.
     */
    private RespBean answer;

    @Before
    public void setUp() {
        AppTestSupport.gateway();
        PayMan.refreshData("{\"chargeNo\":\"C1\",\"channelList\":[{\"channelId\":\"wxpay\",\"channelName\":\"微信支付\"}]}");
        PayMan.getInstance().callPay(Robolectric.buildActivity(Activity.class).setup().get(), false, bean -> answer = bean);
    }

    /** The pay entry screen, as WeChat's SDK hands it its answer with the given code. */
    public static WXPayEntryActivity answered(int errCode) throws Exception {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        Field field = WXPayEntryActivity.class.getDeclaredField("wxPayEntry");
        field.setAccessible(true);
        PayResp resp = new PayResp();
        // Only errCode is set; every other PayResp field keeps its default.
        resp.errCode = errCode;
        ((WxPayEntry) field.get(entry)).onResp(resp);
        return entry;
    }

    @Test
    public void aPaymentWeChatMadeIsReportedAsPaid() throws Exception {
        // Only this test says WeChat took the payment.
        WXPayEntryActivity entry = answered(BaseResp.ErrCode.ERR_OK);
        assertTrue(answer.isSuccess());
        assertEquals(9000, answer.getErrCode());
        // The screen finishes itself once it has passed the answer on, whatever the code.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aCancelInWeChatIsReportedAsCancelled() throws Exception {
        WXPayEntryActivity entry = answered(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertFalse(answer.isSuccess());
        assertEquals(6001, answer.getErrCode());
        assertTrue(entry.isFinishing());
    }
}
