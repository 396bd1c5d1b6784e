package com.symetor.sdk.transaction;

import static org.junit.Assert.assertEquals;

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
    public void anUnreadableStoredCodeIsSentEmpty() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MTTCnew", Context.MODE_PRIVATE).edit()
                .putString("MTTC", "not-cipher").commit();
        assertEquals("", new QueryWalletAction.Request().MTTC);
    }
}
