/*
 * Starts a cashier payment through PayMan with one ICBC channel, then opens PayResultHandler and
 * checks the RespBean passed to the callback. Opening the screen with no bank reply reports code
 * 4000 and finishes it. A later onResp with tranCode 1 overwrites the answer with success code
 * 9000.
 */
package com.talnedor.lysmk.icbcPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenbetor.taltalio.bean.RespBean;
import com.fenbetor.taltalio.utils.PayMan;
import com.icbc.paysdk.model.PayResp;
import com.talnedor.lysmk.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ICBC app's answer to a cashier payment, as it opens the app's result screen. */
@RunWith(RobolectricTestRunner.class)
public class PayResultHandlerTest {
    /**
     * Set by the callPay callback; each delivery replaces the previous bean, so the assertions see
     * the latest result.
     */
    private RespBean answer;

    @Before
    public void setUp() {
        AppTestSupport.gateway();
        // The charge and its channel list are loaded before callPay so the payment has a channel
        // to use.
        PayMan.refreshData("{\"chargeNo\":\"C1\",\"channelList\":[{\"channelId\":\"icbc\",\"channelName\":\"工行支付\"}]}");
        PayMan.getInstance().callPay(Robolectric.buildActivity(Activity.class).setup().get(), false, bean -> answer = bean);
    }

    @Test
    public void theResultIsHandedToTheCashierAndTheScreenCloses() {
        // Launched with no bank response, the handler reports code 4000 with the cancellation
        // message and closes itself.
        PayResultHandler handler = Robolectric.buildActivity(PayResultHandler.class).setup().get();
        assertEquals(4000, answer.getErrCode());
        assertEquals("用户取消支付", answer.getMessage());
        assertTrue(handler.isFinishing());

        // Only this test says the bank took the payment (tranCode 1).
        PayResp paid = new PayResp();
        paid.setTranCode("1");
        // Calling onResp on the same handler after it finished still reaches the stored callback.
        handler.onResp(paid);
        assertEquals(9000, answer.getErrCode());
        assertTrue(answer.isSuccess());
    }
}
