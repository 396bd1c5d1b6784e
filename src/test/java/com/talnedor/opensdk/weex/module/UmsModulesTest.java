/*
 * Calls each ums Weex module through a live Weex page, as the JS bridge would, and checks its
 * answer and its effect on Android through Robolectric shadows. openPage sets user level 0 and
 * opens the page for the prepared Weex pack. closePage closes it and resets UmsXmsmkModule and
 * PackAuthChecker, so state they keep does not carry into the next test. Callbacks are plain ids:
 * weex.result(id) gives the map that callback received, and the private call helper appends the id
 * "last" for one-off failure checks.
 */
package com.talnedor.opensdk.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.view.WindowManager;

import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.activity.function.service.SocialsQueryActivity;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.app.dynamic.PackAuthChecker;
import com.talnedor.lysmk.model.event.MemberCardEvent;
import com.talnedor.opensdk.OpenTestSupport;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.weex.WeexActivity;
import com.talnedor.opensdk.weex.WeexPageTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The open SDK's own Weex modules (ums*), called from a business page as the bridge calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class UmsModulesTest {
    /**
     * A fresh page is opened before each test and closed after it.
     */
    private WeexPageTestSupport weex;

    @BeforeClass
    public static void startGateway() {
        AppTestSupport.startGateway();
    }

    @Before
    public void openPage() throws Exception {
        OpenTestSupport.signIn(0);
        weex = WeexPageTestSupport.open();
    }

    @After
    public void closePage() {
        weex.close();
        UmsXmsmkModule.reset();
        PackAuthChecker.reset();
    }

    private static Intent nextStarted() {
        // Takes the next activity started on the application off the queue, so two calls in a row
        // see two different starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Pairs the arguments up as key, value, key, value; map("screenOn", "1") gives {screenOn=1},
     * and an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void screenSetsAndReportsBrightnessAndKeepsTheScreenOn() {
        // Brightness is given in percent: 35 becomes a window brightness of 0.35 and is reported
        // back as the string "35.0".
        weex.call("umsScreen", "setBrightness", "35", "1");
        weex.call("umsScreen", "getBrightness", "2");
        weex.call("umsScreen", "keepScreenOn", map("screenOn", "1"), "3");
        Activity activity = weex.page.get();
        assertEquals(0.35f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("35.0", weex.result("2").get("brightness"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // A value that is not a number fails.
        assertEquals("fail", call("umsScreen", "setBrightness", "亮一点").get("result"));
    }

    @Test
    public void sm2SignatureVerifiesWithThePublicKey() throws Exception {
        // The public key is derived from this private key below, so the signature can be checked
        // independently of the module.
        String priKey = "3945208f7b2144b13f36e38ac6d39f95889393692860b51a42fb81ef4df7c5b8";
        byte[] data = "6225880012345678".getBytes("UTF-8");
        // oriData is hex; the module signs the decoded bytes together with the given IDA as the
        // user ID.
        weex.call("umsSm2", "sign", map("oriData", Hex.toHexString(data), "IDA", "1234567812345678", "priKey", priKey), "1");

        String signature = (String) weex.result("1").get("signature");
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        SM2Signer verifier = new SM2Signer(PlainDSAEncoding.INSTANCE);
        // The public key is G times the private key on sm2p256v1; verification uses the same user
        // ID, and PlainDSAEncoding reads r and s as plain concatenated values rather than DER.
        verifier.init(false, new ParametersWithID(new ECPublicKeyParameters(
                curve.getG().multiply(new BigInteger(priKey, 16)).normalize(), domain), "1234567812345678".getBytes("UTF-8")));
        verifier.update(data, 0, data.length);
        assertTrue(verifier.verifySignature(Hex.decode(signature)));
        // Without IDA and priKey the sign call fails.
        assertEquals("fail", call("umsSm2", "sign", map("oriData", "00")).get("result"));
    }

    @Test
    public void xmsmkOpensANativePageOrSendsALowLevelUserToLogin() {
        // At userLevel 0 the native page opens directly.
        weex.call("umsXmsmk", "openPage", map("name", "native_socials_query", "userLevel", "0"), "1");
        assertEquals(SocialsQueryActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A page needing level 2 sends the level-0 user to LoginActivity instead.
        weex.call("umsXmsmk", "openPage", map("name", "native_socials_query", "userLevel", "2"), "2");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // An unknown page name fails.
        assertEquals("fail", call("umsXmsmk", "openPage", map("name", "no_such_page")).get("result"));
    }

    @Test
    public void orderPayOfASignedOutUserAnswersFail() {
        Map<String, Object> options = new HashMap<>();
        options.put("payChannel", "01");
        options.put("orderNo", "T001");
        // At user level 0 the order pay answers fail.
        assertEquals("fail", call("umsXmsmk", "orderPay", options).get("result"));
    }

    @Test
    public void allowedToEnterWithoutAFaceRequirementAnswers() {
        assertEquals("success", call("umsXmsmk", "allowedToEnter", map("userLevel", "0")).get("result"));
    }

    @Test
    public void deviceModulesReportBatteryVolumeAndVibrate() {
        Context app = RuntimeEnvironment.getApplication();
        // A sticky broadcast that the battery module reads: level 45 of scale 50 is reported as
        // power "90", and the charging status as "true".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        weex.call("umsBattery", "getBatteryInfo", "1");
        assertEquals("90", weex.result("1").get("power"));
        assertEquals("true", weex.result("1").get("charging"));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        weex.call("umsVolume", "setVolume", "50", "2");
        // 50 percent of the music stream's maximum, with integer division.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        weex.call("umsVolume", "getVolume", "3");
        assertNotNull(weex.result("3").get("volume"));

        weex.call("umsVibration", "vibrate", "200", "4");
        // The vibrator shadow records the requested duration of 200 ms.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("fail", call("umsVibration", "vibrate", "长").get("result"));
    }

    @Test
    public void bizManageGivesThePackParams() {
        weex.call("umsBizManage", "getBizPack", OpenTestSupport.WEEX_CODE, "1");
        assertTrue(((String) weex.result("1").get("params")).contains("userLevel"));
        // An unknown pack code fails.
        weex.call("umsBizManage", "getBizPack", "BIZ-NONE", "2");
        assertEquals("fail", weex.result("2").get("result"));
    }

    @Test
    public void pageManageClosesTheNamedPages() {
        // Pages are named by activity class name, so the open WeexActivity is finished.
        weex.call("umsPageManage", "removePage", Collections.singletonList(WeexActivity.class.getName()), "1");
        assertTrue(weex.page.get().isFinishing());
        assertEquals("success", weex.result("1").get("result"));
    }

    @Test
    public void weexEventIsPostedToTheApp() {
        MemberCardListener listener = new MemberCardListener();
        UmsEventBusUtils.register(listener);
        try {
            // The listener is only registered around the call, so it must receive the event during
            // fireEvent itself.
            weex.call("umsWeexEvent", "fireEvent", "member_card_updated", new HashMap<String, Object>());
        } finally {
            UmsEventBusUtils.unregister(listener);
        }
        assertNotNull(listener.event);
    }

    @Test
    public void compassAnswersTheDirection() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);
        weex.call("umsCompass", "getDirection", "1");
        // Gravity straight along z and a field along y and downwards put the device flat with
        // magnetic north along y, which gives direction 0.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{0f, 30f, -40f}).build());
        // direction comes back as an Integer, not a string.
        assertEquals(0, weex.result("1").get("direction"));
    }

    @Test
    public void cameraRefusedOrInterruptedAnswersFail() {
        weex.call("umsCamera", "captureImage", "1");
        // The module asks for the camera permission first, and the answer is fed back through
        // onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest request = shadowOf(weex.page.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        weex.page.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("fail", weex.result("1").get("result"));
        assertEquals("开启相机授权失败", ShadowToast.getTextOfLatestToast());

        // An interrupted request comes back with no results at all, and is answered the same way.
        weex.call("umsCamera", "captureVideo", "2");
        request = shadowOf(weex.page.get()).getLastRequestedPermission();
        // An empty results array, as an interrupted request delivers.
        weex.page.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        assertEquals("fail", weex.result("2").get("result"));
    }

    @Test
    public void mediaReportsTheImageSize() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 by 30 PNG, so the reported width and height can be checked.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        weex.call("umsMedia", "getImageInfo", image.getPath(), "1");
        assertEquals(40, weex.result("1").get("width"));
        assertEquals(30, weex.result("1").get("height"));
    }

    @Test
    public void shortcutIsPinnedWithTheLogoAndScheme() throws Exception {
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        weex.call("umsShortcut", "createShortcut", map("shortcutName", "公积金", "shortcutLogo", logo.getPath(),
                "shortcutScheme", "xmsmk://package/BIZ-LOCAL-WEEX-ACC-FUND"), "1");
        // Shortcut creation answers later, so the result is polled.
        assertTrue(AppTestSupport.settle(() -> weex.result("1") != null));
        assertEquals("success", weex.result("1").get("result"));
        // The first pinned shortcut holds the label and carries the scheme in its
        // shortcut_params_url extra.
        ShortcutInfo pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("公积金", pinned.getShortLabel().toString());
        assertEquals("xmsmk://package/BIZ-LOCAL-WEEX-ACC-FUND", pinned.getIntent().getStringExtra("shortcut_params_url"));
    }

    @Test
    public void ccbWalletOpeningReportsTheSdksRefusal() {
        // the wallet SDK's licence check refuses every transaction
        weex.call("umsCCB", "openWallet", "SJSW01", map("BRANCHID", "350000000", "Cst_Nm", "张三"), "1");
        // The answer comes later, so settle waits for it.
        assertTrue(AppTestSupport.settle(() -> weex.result("1") != null));
        assertEquals("fail", weex.result("1").get("result"));
    }

    private Map<String, Object> call(String module, String method, Object... args) {
        // Copies the arguments with one free slot and puts the callback id "last" in it;
        // call("umsSm2", "sign", m) calls sign(m, "last").
        Object[] withCallback = java.util.Arrays.copyOf(args, args.length + 1);
        withCallback[args.length] = "last";
        weex.call(module, method, withCallback);
        return weex.result("last");
    }

    /** Receives the app event a page fires. */
    public static class MemberCardListener {
        /**
         * Set by onEvent, and null if no MemberCardEvent arrives; only the latest event is kept.
         */
        MemberCardEvent event;

        public void onEvent(MemberCardEvent event) {
            this.event = event;
        }
    }
}
