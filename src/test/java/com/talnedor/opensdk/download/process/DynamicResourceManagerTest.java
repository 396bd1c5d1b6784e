/*
 * Checks the packs DynamicResourceManager prepares from the gateway's biz list: finding a pack by
 * code, the CONF-API script, the URL white list and the home icons. It also checks that a failed
 * list update leaves the prepared packs in place. The gateway is started once for the class,
 * before the app starts. The second test swaps the biz-list route for an error answer, then
 * restores the list from the test resources in finally, so later tests see the normal list again.
 */
package com.talnedor.opensdk.download.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.opensdk.OpenTestSupport;
import com.talnedor.opensdk.cons.DynamicAsynPrepareFlag;
import com.talnedor.opensdk.download.model.BizPack;
import com.talnedor.opensdk.download.model.ConfApiPack;
import com.talnedor.opensdk.download.model.IconPack;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import gateway.GatewayServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicResourceManagerTest {

    @BeforeClass
    public static void startGateway() {
        // MyApp prepares the packs as it starts: the stand-in must be reachable by then.
        AppTestSupport.startGateway();
    }

    @Test
    public void packsArePreparedAtStartAndLookedUpByCode() throws Exception {
        // packsPrepared waits for preparation to finish before any lookup is made.
        OpenTestSupport.packsPrepared();
        DynamicResourceManager manager = DynamicResourceManager.getInstance();

        BizPack pack = manager.getBiz(OpenTestSupport.WEEX_CODE);
        assertEquals("weex", pack.getType());
        assertEquals("0", JSON.parseObject(pack.getParams()).getString("userLevel"));
        // The first argument is null; the pack is found by its class and code alone.
        ConfApiPack api = (ConfApiPack) ResourceManager.getInstance().getConfPack(null, ConfApiPack.class, "CONF-API");
        assertTrue(api.getApiJsStr().contains("umsApiCallback"));
        assertTrue(manager.isWhiteUrl("xmsmk://package/" + OpenTestSupport.WEEX_CODE));
        assertFalse(manager.isWhiteUrl("http://example.org/"));
        List<IconPack> home = manager.getIconPackByCategory("home");
        // The home category holds two icons, in the order the name check on the first one relies
        // on.
        assertEquals(2, home.size());
        assertEquals("公积金", home.get(0).getName());
        assertNotNull(home.get(0).getBitMap());
    }

    @Test
    public void failedListUpdateKeepsThePacksInUse() throws Exception {
        OpenTestSupport.packsPrepared();
        GatewayServer gateway = AppTestSupport.gateway();
        DynamicResourceManager manager = DynamicResourceManager.getInstance();
        gateway.put("open/biz-list", call -> JSON.parseObject("{\"respCode\":\"500\",\"errMsg\":\"系统繁忙\"}"));
        try {
            manager.asynPrepare();
            // settle polls until the flag turns Error and gives false if it never does within its
            // wait.
            assertTrue(AppTestSupport.settle(() -> manager.getFlag() == DynamicAsynPrepareFlag.Error));
            assertNotNull(manager.getBiz(OpenTestSupport.WEEX_CODE));
        } finally {
            // The stored list carries a {base} placeholder, which is replaced with this gateway's
            // base URL before the list is served again.
            String list = read("gateway/open/biz-list.json").replace("{base}", gateway.baseUrl());
            gateway.put("open/biz-list", call -> JSONObject.parseObject(list));
        }
        // the next preparation (as the home tab starts it on resume) succeeds again
        OpenTestSupport.packsPrepared();
    }

    private static String read(String resource) throws Exception {
        try (InputStream in = DynamicResourceManagerTest.class.getClassLoader().getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
