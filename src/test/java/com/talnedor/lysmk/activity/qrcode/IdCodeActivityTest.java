/*
 * Drives IdCodeActivity under Robolectric by opening it the way a script page does: a module call
 * is made on a bare host activity, and the intent that call starts is launched. The tests then
 * check the code image, the masked name, the validity text, the photo path and the refresh path
 * against a recording gateway. Each test sets the session first and may record the generate
 * endpoint's request bodies with canned replies. It builds the page through idCode() and waits
 * with settle for asynchronous replies before asserting.
 */
package com.talnedor.lysmk.activity.qrcode;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.setting.account.GetFaceImageActivity;
import com.taobao.weex.WXSDKInstance;

import java.util.Collections;
import java.util.List;

import gateway.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The electronic ID code, opened by a business pack through the umsXmsmk module's verifyID. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class IdCodeActivityTest {
    /**
     * Gateway path whose request bodies are recorded; the first test checks the body's bizType and
     * the refused-code test counts the calls.
     */
    private static final String GENERATE = "qrcode/generate";

    /**
     * Builds the page the way the module path opens it: the verifyID call on a fresh host leaves a
     * started intent on the host's shadow, which is taken off and launched. The sceneType is
     * passed empty and the callback id is a plain string.
     */
    private IdCodeActivity idCode() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new WXSDKInstance(page).callModuleMethod("umsXmsmk", "verifyID", Collections.singletonMap("sceneType", ""), "cb");
        Intent intent = shadowOf(page).getNextStartedActivity();
        return Codes.start(intent);
    }

    @Test
    public void aVerifiedUserSeesTheirCodeMaskedNameAndValidity() {
        List<JSONObject> calls = Codes.record(Codes.signedIn(true), GENERATE);
        IdCodeActivity id = idCode();
        // The image is read back only once the view exists and its decoded content is non-null,
        // because the code arrives after an asynchronous gateway reply.
        settle(() -> id.findViewById(R.id.iv_id_qr) != null && Codes.read((ImageView) id.findViewById(R.id.iv_id_qr)) != null);
        assertEquals("001", calls.get(0).getString("bizType"));
        assertEquals("XMSMK-ID-20240101-8F3A2C", Codes.read((ImageView) id.findViewById(R.id.iv_id_qr)));
        assertEquals("张*", ((TextView) id.findViewById(R.id.user_name)).getText().toString());
        TextView validity = id.findViewById(R.id.valid_duration);
        // The validity text is awaited on its own because it may be set after the image; 60 is the
        // duration the expected resource string is formatted with.
        settle(() -> id.getString(R.string.valid_time, 60).equals(validity.getText().toString()));
        assertEquals(id.getString(R.string.valid_time, 60), validity.getText().toString());
    }

    @Test
    public void anUnverifiedUserIsSentToTakeTheirPhoto() {
        // Passing false signs in the user this test treats as unverified; camera and storage are
        // granted up front so the upload click can reach the photo page here.
        Codes.signedIn(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IdCodeActivity id = idCode();
        id.findViewById(R.id.bt_upload).performClick();
        settle(() -> shadowOf(id).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult face = shadowOf(id).getNextStartedActivityForResult();
        assertEquals(GetFaceImageActivity.class.getName(), face.intent.getComponent().getClassName());
        assertEquals(IdCodeActivity.REQUEST_PHOTO_VERIFY, face.requestCode);
    }

    @Test
    public void aRefusedCodeShowsTheServersMessageAndRefreshAsksAgain() {
        GatewayServer gateway = Codes.signedIn(true);
        // Two canned replies are queued in order, a 500 carrying a message for the first request
        // and then a 200 with a new code, so the refresh click receives the second.
        List<JSONObject> calls = Codes.record(gateway, GENERATE,
                "{\"respCode\":\"500\",\"errMsg\":\"生码服务繁忙\"}", "{\"respCode\":\"200\",\"errMsg\":\"\",\"qrcode\":\"XMSMK-ID-2\",\"validDuration\":60}");
        IdCodeActivity id = idCode();
        settle(() -> id.findViewById(R.id.bt_refresh) != null);
        assertEquals("生码服务繁忙", ((TextView) id.findViewById(R.id.tv_id_verify_tips)).getText().toString());

        id.findViewById(R.id.bt_refresh).performClick();
        settle(() -> id.findViewById(R.id.iv_id_qr) != null && Codes.read((ImageView) id.findViewById(R.id.iv_id_qr)) != null);
        // Exactly two requests: the first, which was refused, and the one the refresh click sent.
        assertEquals(2, calls.size());
        assertEquals("XMSMK-ID-2", Codes.read((ImageView) id.findViewById(R.id.iv_id_qr)));
    }
}
