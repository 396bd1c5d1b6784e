package com.talnedor.lysmk.activity.qrcode;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.action.UserLoginAction;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gateway.GatewayServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared by the QR code tests: a signed-in user, the stand-in's calls to a path, and reading a drawn code. */
public final class Codes {
    private Codes() {
    }

    /** The stand-in, with a signed-in real-name user (face photo verified or not) who allows locating. */
    public static GatewayServer signedIn(boolean photoVerified) {
        GatewayServer gateway = AppTestSupport.gateway();
        UserLoginAction.UserInfo user = new UserLoginAction.UserInfo();
        user.mobile = "13800138000";
        user.userUid = "u0001";
        user.userRealName = "张三";
        user.userRealNameFuzzy = "*三";
        user.certifId = "11010519491231002X";
        user.certifIdFuzzy = "1****************X";
        user.realNameLevel = "2";
        user.photoType = photoVerified ? "2" : "";
        UserSessionManager.getInstance().setUserInfo(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowToast.reset();
        return gateway;
    }

    /** Answers the path with the given replies in turn, then from its reply file, and keeps each call. */
    public static List<JSONObject> record(GatewayServer gateway, String path, String... replies) {
        List<JSONObject> calls = new CopyOnWriteArrayList<>();
        gateway.put(path, call -> {
            calls.add(call.params);
            return calls.size() > replies.length ? GatewayServer.file(path) : JSON.parseObject(replies[calls.size() - 1]);
        });
        return calls;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            T activity = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the barcode or QR code the image view shows, or null when it shows none. */
    public static String read(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        return read(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    public static String read(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    // the image is the code alone, as drawn, with no photo around it
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
