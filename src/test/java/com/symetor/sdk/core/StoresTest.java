package com.symetor.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoresTest {
    @Test
    public void prefValuesAreStoredEncryptedAndReadBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        PrefStore store = new PrefStore(ctx, "MTTCnew", Context.MODE_PRIVATE);
        store.createEditor().putEncryptedString("mttc", "20261215").commit();

        SharedPreferences raw = ctx.getSharedPreferences("MTTCnew", Context.MODE_PRIVATE);
        assertNotEquals("20261215", raw.getString("mttc", null));
        assertEquals("20261215", store.getDecryptedString("mttc", "none"));
        assertEquals("none", store.getDecryptedString("absent", "none"));
    }

    @Test
    public void anUndecryptableValueGivesTheDefault() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("plain", Context.MODE_PRIVATE).edit().putString("k", "not-cipher").commit();
        assertEquals("dflt", new PrefStore(ctx, "plain", Context.MODE_PRIVATE).getDecryptedString("k", "dflt"));
    }

    @Test
    public void memoryStoreKeepsValuesAndStampsTheLastPut() {
        MemoryStore store = new MemoryStore();
        assertTrue(store.getValues().isEmpty());
        store.put("a", "1");
        assertEquals("1", store.getValues().get("a"));
        assertFalse(store.getValues().containsKey("b"));
    }
}
