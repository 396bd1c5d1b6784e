/*
 * Robolectric tests cover the recharge page, agreement pages loaded from the gateway's static
 * host, and a library login started by scanning a code on the medical payment hub. setUp starts
 * the gateway through Services.start and grants the camera permission, so the scan button goes
 * straight to CaptureActivity. scanLibraryCode is shared by the three login tests: it feeds
 * LIBRARY_QR back as the camera result and opens the LibraryLoginActivity the hub starts, and each
 * test sets the qrcode/check or qrcode/consume reply before calling it.
 */
package com.talnedor.lysmk.activity.function;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.function.service.MedicatePayActivity;
import com.talnedor.lysmk.activity.function.service.RechargeActivity;
import com.talnedor.lysmk.activity.function.service.Services;
import com.talnedor.lysmk.activity.login.Screens;
import com.zxing.activity.CaptureActivity;

import gateway.GatewayServer;

import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class FunctionTest {
    /**
     * Text handed back as the camera's scan result; it is sent unchanged to both qrcode/check and
     * qrcode/consume.
     */
    private static final String LIBRARY_QR = "xmsmk://business/library?code=LIB0001";

    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = Services.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void rechargeOpensTheCarriersPageFromItsSetting() {
        RechargeActivity recharge = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
        Screens.click(recharge, R.id.tv_china_telecom);
        // startNext builds the activity that the recharge page started, so the help page gets the
        // intent the click produced.
        HelpActivity page = Screens.startNext(recharge);
        assertEquals(135, page.getIntent().getIntExtra("helpCode", 0));
        // The page address is the gateway's base URL plus a static path, so its content comes from
        // the test gateway.
        assertEquals(gateway.baseUrl() + "static/recharge/telecom.html", loadedUrl(page));
        assertEquals(page.getString(R.string.china_telecom), page.titleView.getText().toString());

        Screens.click(recharge, R.id.tv_china_move);
        // The other carrier starts no page at all and shows a coming-soon toast instead.
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertEquals("业务即将开通，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementPagesComeFromTheStaticHost() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
        intent.putExtra(HelpActivity.KEY_HELP_CODE, HelpActivity.XM_SOCIAL_AND_MEDICARE_PROTOCOL);
        HelpActivity page = Screens.start(intent);
        assertEquals(gateway.baseUrl() + "static/cardBag/medicalAgreement.html", loadedUrl(page));
        // Opening the URL makes a real request to the gateway, which must serve the agreement file
        // as HTML.
        assertEquals("text/html", new URL(loadedUrl(page)).openConnection().getContentType());
    }

    /** The medical payment hub's scan button, with the camera screen answering the scanned text. */
    private static LibraryLoginActivity scanLibraryCode() {
        MedicatePayActivity hub = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MedicatePayActivity.class));
        // Waits until the hub's private certCardLoaded flag is set before pressing scan; settle's
        // result is not asserted here.
        settle(() -> certCardsLoaded(hub));
        Screens.click(hub, R.id.ll_scan_code);
        // settle with no condition runs pending work so the camera intent has been started before
        // it is read.
        settle();
        Intent camera = shadowOf(hub).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        // The scan result is delivered under the "result" extra, the key the hub reads it from.
        shadowOf(hub).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", LIBRARY_QR));
        // The hub checks the code with the gateway before starting the login screen, so the start
        // is waited for.
        assertTrue(settle(() -> shadowOf(hub).peekNextStartedActivity() != null));
        return Screens.startNext(hub);
    }

    /**
     * Reads the private flag by reflection; a missing field or blocked access becomes an
     * AssertionError so the test fails with the cause.
     */
    private static boolean certCardsLoaded(MedicatePayActivity hub) {
        try {
            java.lang.reflect.Field field = MedicatePayActivity.class.getDeclaredField("certCardLoaded");
            field.setAccessible(true);
            return field.getBoolean(hub);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aScannedLibraryCodeLogsInOnConfirm() {
        List<JSONObject> checks = gateway.record("qrcode/check");
        LibraryLoginActivity login = scanLibraryCode();
        // The check request carries the scanned text unchanged.
        assertEquals(LIBRARY_QR, checks.get(0).getString("qrcode"));
        assertEquals("您正在登录市图书馆自助服务终端", Services.text(login, R.id.login_tip));

        List<JSONObject> confirms = gateway.record("qrcode/consume");
        Screens.click(login, R.id.btn_login);
        // Confirming consumes the code; on success the result text is shown, the ok button appears
        // and the login button hides.
        assertTrue(settle(() -> "扫码成功！".equals(Services.text(login, R.id.tv_lib_result))));
        assertEquals(LIBRARY_QR, confirms.get(0).getString("qrcode"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void aRefusedLoginOffersToScanAgain() {
        // Services.refusal builds the refusal reply; consuming fails, so the screen shows a retry
        // message.
        gateway.put("qrcode/consume", call -> Services.refusal("二维码已过期"));
        LibraryLoginActivity login = scanLibraryCode();
        Screens.click(login, R.id.btn_login);
        assertTrue(settle(() -> "扫码失败，请重新尝试".equals(Services.text(login, R.id.tv_lib_result))));
        Screens.click(login, R.id.btn_rescan);
        // Rescanning closes the login screen with RESULT_OK, handing control back to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void anUnknownLibraryCodeShowsTheServersReason() {
        // A refused check with respCode "405" makes the screen show the server's message as the
        // result and offer rescanning right away.
        gateway.put("qrcode/check", call -> {
            JSONObject reply = Services.refusal("无效的二维码");
            reply.put("respCode", "405");
            return reply;
        });
        LibraryLoginActivity login = scanLibraryCode();
        assertEquals("无效的二维码", Services.text(login, R.id.tv_lib_result));
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_rescan).getVisibility());
    }

    /**
     * Last URL the help page's WebView was asked to load, as recorded by the shadow.
     */
    private static String loadedUrl(HelpActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.help_webview)).getLastLoadedUrl();
    }
}
