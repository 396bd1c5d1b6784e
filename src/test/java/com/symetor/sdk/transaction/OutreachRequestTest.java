package com.symetor.sdk.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.talnedor.lysmk.net.action.ccb.QueryWalletAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The terminal code (MTTC) the bank hands out: kept encrypted in the wallet SDK's store and sent with later requests. */
@RunWith(RobolectricTestRunner.class)
public class OutreachRequestTest {
    @Test
    public void aTerminalCodeFromASuccessfulReplyIsStoredEncryptedAndSentNextTime() {
        ((OutreachRequest<?>) new QueryWalletAction.Request()).saveMTTC("{\"SUCCESS\":true,\"MTTC\":\"MT20240101A\"}");
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("MTTCnew", Context.MODE_PRIVATE).getString("MTTC", null);
        assertNotEquals("MT20240101A", stored);
        assertEquals("MT20240101A", new QueryWalletAction.Request().MTTC);

        ((OutreachRequest<?>) new QueryWalletAction.Request()).saveMTTC("{\"SUCCESS\":false,\"MTTC\":\"MT20240102B\"}");
        ((OutreachRequest<?>) new QueryWalletAction.Request()).saveMTTC("{\"SUCCESS\":true,\"status\":false,\"MTTC\":\"MT20240102C\"}");
        assertEquals("MT20240101A", new QueryWalletAction.Request().MTTC);
    }

    @Test
    public void anUnreadableStoredCodeIsSentEmpty() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MTTCnew", Context.MODE_PRIVATE).edit()
                .putString("MTTC", "not-cipher").commit();
        assertEquals("", new QueryWalletAction.Request().MTTC);
    }
}
