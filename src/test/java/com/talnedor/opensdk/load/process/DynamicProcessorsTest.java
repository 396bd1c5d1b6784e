/*
 * Drives the H5 API processors from the Java side. Each test sends a request as the page's script
 * would, through the web view's execute, and reads the answer from the last JavaScript the web
 * view evaluated. openPage signs a user in, starts DynamicBizActivity on a feedback page served by
 * the gateway, takes the web view and waits until that URL has loaded. closePage tears the
 * activity down and signs the user out. Requests are matched to answers by the callbackId "c" plus
 * the type, so each type has a single answer slot.
 */
package com.talnedor.opensdk.load.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.DynamicBizActivity;
import com.talnedor.lysmk.activity.paycenter.ActivityPayCenter;
import com.talnedor.lysmk.wxapi.WXPayEntryActivityTest;
import com.talnedor.opensdk.OpenTestSupport;
import com.talnedor.opensdk.load.view.AbsBizWebView;
import com.talnedor.opensdk.load.view.AbsWebBizWebView;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The H5 API processors: a business web page calls UmsApi.execute({type, callbackId, data}) and gets
 * its answer through window.umsApiCallback(callbackId, answer).
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicProcessorsTest {
    /**
     * Kept so that the page can be paused, stopped and destroyed after each test.
     */
    private ActivityController<DynamicBizActivity> page;
    private AbsBizWebView webView;

    @BeforeClass
    public static void startGateway() {
        AppTestSupport.startGateway();
    }

    @Before
    public void openPage() throws Exception {
        OpenTestSupport.packsPrepared();
        OpenTestSupport.signIn(1);
        // as BizCommonFun opens an h5 pack
        String to = AppTestSupport.gateway().baseUrl() + "static/feedback.html?title=意见反馈";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicBizActivity.class)
                .putExtra("to", to).putExtra("isNeedAuth", true).putExtra("userLevel", 0);
        page = Robolectric.buildActivity(DynamicBizActivity.class, intent).setup();
        // The business web view is the first child of the icon root layout.
        webView = (AbsBizWebView) ((ViewGroup) page.get().findViewById(R.id.layout_icon_root)).getChildAt(0);
        assertTrue(AppTestSupport.settle(() -> to.equals(shadowOf(webView).getLastLoadedUrl())));
    }

    @After
    public void closePage() {
        page.pause().stop().destroy();
        OpenTestSupport.signIn(0);
    }

    /** The page's request, as its script sends it through the UmsApi object. */
    private void send(int type, String data) {
        // Builds {"type":T,"callbackId":"cT","data":D}, and leaves the data key out when data is
        // null, which the error test relies on; for example send(7008, null) gives
        // {"type":7008,"callbackId":"c7008"}.
        webView.execute("{\"type\":" + type + ",\"callbackId\":\"c" + type + "\"" + (data == null ? "" : ",\"data\":" + data) + "}");
    }

    /** The request, then the answer it got back. */
    private JSONObject execute(int type, String data) {
        send(type, data);
        // Waits, because a processor may give its answer later on the main looper.
        assertTrue(AppTestSupport.settle(() -> answer(type) != null));
        return answer(type);
    }

    private JSONObject answer(int type) {
        // Only the last evaluated script is read, so a later script hides any earlier answer.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "window.umsApiCallback(\"c" + type + "\",";
        int at = js == null ? -1 : js.indexOf(prefix);
        // The answer is the text between the prefix and the last character, taken as the closing
        // parenthesis; window.umsApiCallback("c1007",{...}) yields {...}.
        return at < 0 ? null : JSON.parseObject(js.substring(at + prefix.length(), js.length() - 1));
    }

    @Test
    public void refreshReloadsThePage() {
        send(7008, null);
        // Type 7008 sends the page no answer; its only visible effect is one reload of the web
        // view.
        assertTrue(AppTestSupport.settle(() -> shadowOf(webView).getReloadInvocations() == 1));
    }

    @Test
    public void tokenIsFetchedForThePage() {
        JSONObject answer = execute(1007, "{\"tokenType\":\"01\"}");
        assertEquals("success", answer.getString("resultType"));
        // resultType reports the call itself, while the token's own error code sits inside data.
        assertEquals("0000", answer.getJSONObject("data").getString("errCode"));
    }

    @Test
    public void shareToAPlatformAnswersWithItsOutcome() {
        JSONObject answer = execute(1008, "{\"title\":\"市民卡\",\"link\":\"http://127.0.0.1/\",\"platform\":\"1\"}");
        // the share stand-in reports every share as cancelled by the user
        assertEquals("cancel", answer.getString("resultType"));
    }

    @Test
    public void closingTheShareDialogAnswersCancel() {
        send(1008, "{\"title\":\"市民卡\",\"link\":\"http://127.0.0.1/\"}");
        assertTrue(AppTestSupport.settle(() -> ShadowDialog.getLatestDialog() instanceof MobShareProcessor.ShareDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.ibtn_dialog_share_close).performClick();
        assertTrue(AppTestSupport.settle(() -> answer(1008) != null));
        assertEquals("cancel", answer(1008).getString("resultType"));
    }

    @Test
    public void requestWithoutDataIsAnsweredWithAnError() {
        // With no data key the processor fails and answers error, with errInfo starting with its
        // fixed text.
        JSONObject answer = execute(1008, null);
        assertEquals("error", answer.getString("resultType"));
        assertTrue(answer.getString("errInfo").startsWith("接口执行出错"));
    }

    @Test
    public void unifyPayOpensThePayCentreAndAnswersWithItsResult() {
        send(3102, "{\"payType\":\"01\",\"amount\":\"1.00\",\"orderNo\":\"T001\"}");
        // The pay request starts an activity for a result, and its intent must name
        // ActivityPayCenter and carry the order number.
        assertTrue(AppTestSupport.settle(() -> shadowOf(page.get()).peekNextStartedActivityForResult() != null));
        Intent payCentre = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        assertEquals(ActivityPayCenter.class.getName(), payCentre.getComponent().getClassName());
        assertEquals("T001", payCentre.getStringExtra("orderNo"));

        // An OK result with an empty intent is read as a payment made.
        shadowOf(page.get()).receiveResult(payCentre, Activity.RESULT_OK, new Intent());
        assertTrue(AppTestSupport.settle(() -> answer(3102) != null));
        assertEquals("支付成功", answer(3102).getJSONObject("data").getString("errInfo"));
    }

    @Test
    public void taltaLioPayHandsThePageAPaymentWeChatMade() throws Exception {
        send(3103, "{\"payInfo\":{\"chargeNo\":\"C1\",\"channelList\":[{\"channelId\":\"wxpay\",\"channelName\":\"微信支付\"}]}}");
        // A dialog appearing shows the pay call has been made and PayMan is waiting for WeChat's
        // answer.
        assertTrue(AppTestSupport.settle(() -> ShadowDialog.getLatestDialog() != null));
        // WeChat's SDK hands its answer to the app's pay entry screen; only this test says it paid.
        WXPayEntryActivityTest.answered(BaseResp.ErrCode.ERR_OK);
        assertTrue(AppTestSupport.settle(() -> answer(3103) != null));
        assertEquals("success", answer(3103).getString("resultType"));
        assertEquals(9000, answer(3103).getJSONObject("data").getIntValue("errCode"));
    }

    @Test
    public void aPhotoTakenForThePagesFilePickerIsHandedToThePage() throws Exception {
        Uri[][] picked = new Uri[1][];
        // The chrome client's file chooser is called directly; the picked URIs go into a
        // one-element array so that the lambda can write to it.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> picked[0] = uris, OpenTestSupport.imageInput());
        Intent chooser = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        // The chooser's first initial intent is the camera capture, with its output URI in
        // EXTRA_OUTPUT.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // the camera app writes the photo through the Uri it was given
        try (OutputStream photo = page.get().getContentResolver().openOutputStream(out)) {
            photo.write(new byte[]{1, 2, 3});
        }
        // The result comes back with no data intent, so the picked file is the photo the camera
        // wrote, given to the page as the camera file path.
        shadowOf(page.get()).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(AbsWebBizWebView.getCameraFilePath(), picked[0][0].getPath());
    }
}
