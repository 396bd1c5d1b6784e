/*
 * Checks that the umsCCB module's wallet calls fail while the wallet SDK is unverified, and that
 * no request reaches the bank route. setUp gives the gateway a handler for that route that records
 * each request's params in sent. It also makes a plain WXSDKInstance on a bare activity to call
 * the module through. Answers are read back by callback id from the instance's result map.
 */
package com.talnedor.opensdk.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.symetor.sdk.ResultListener;
import com.symetor.sdk.SdkException;
import com.symetor.sdk.SdkManager;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.net.action.ccb.QueryWalletAction;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import gateway.GatewayServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallet SDK's CCB transactions as a business pack calls them through the umsCCB module. The
 * SDK's licence check (SafeLib) refuses, so every transaction is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UmsCCBModuleTest {
    /**
     * Written by the gateway's handler and read by the test; a CopyOnWriteArrayList keeps reads
     * and writes from different threads consistent.
     */
    private final List<JSONObject> sent = new CopyOnWriteArrayList<>();
    private WXSDKInstance page;

    @Before
    public void setUp() {
        GatewayServer gateway = AppTestSupport.gateway();
        gateway.put("CCBIS/B2CMainPlat_00_OtherApps", call -> {
            sent.add(call.params);
            // Answers with an empty JSON object, since the tests only check whether the route was
            // reached.
            return new JSONObject();
        });
        page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * The customer fields shared by every call; only txCode differs between transactions.
     */
    private static Map<String, String> customer(String txCode) {
        Map<String, String> params = new HashMap<>();
        params.put("txCode", txCode);
        params.put("Crdt_TpCd", "1010");
        params.put("Crdt_No", "11010519491231002X");
        params.put("Cst_Nm", "张三");
        params.put("Cst_MblPh_No", "13800138000");
        params.put("Cst_AccNo", "6217000010001234567");
        return params;
    }

    @SuppressWarnings("unchecked")
    private Object result(String callbackId) {
        // The module answers with a map whose result key holds success or fail.
        return ((Map<String, Object>) page.getJsCallbackResult(callbackId)).get("result");
    }

    @Test
    public void aWalletQueryAndAnAccountCheckAreRefusedWithoutALicence() {
        // The checks below only hold while the SDK is unverified.
        assertFalse(SdkManager.getInstance().isVerified());
        page.callModuleMethod("umsCCB", "queryAccount", customer("SJSW02"), "query");
        page.callModuleMethod("umsCCB", "verifyAccount", customer("SJSW03"), "verify");
        assertEquals("fail", result("query"));
        assertEquals("fail", result("verify"));
        assertTrue(sent.isEmpty());
    }

    @Test
    public void theRefusalCarriesTheSdksCode() {
        QueryWalletAction.Request request = new QueryWalletAction.Request();
        request.setTxCode("SJSW02");
        Exception[] refusal = new Exception[1];
        // Sends the request directly, without the module, to catch the exception the SDK reports.
        request.send(new ResultListener<QueryWalletAction.QueryWalletResponse>() {
            @Override
            public void onExecuted(QueryWalletAction.QueryWalletResponse response, Exception e) {
                refusal[0] = e;
            }
        });
        // The refusal is an SdkException carrying code 700.
        assertEquals("700", ((SdkException) refusal[0]).getCode());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void openingAWalletWithoutATransactionCodeFails() {
        // The empty transaction code is passed both as the first argument and in the customer map.
        page.callModuleMethod("umsCCB", "openWallet", "", customer(""), "open");
        assertEquals("fail", result("open"));
    }
}
