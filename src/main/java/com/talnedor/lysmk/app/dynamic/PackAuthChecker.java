/*
 * Decides whether the signed-in user may open a business pack and, if not, steers them to the
 * missing step. The pack's params JSON, merged with its extra options, gives the required
 * real-name level and whether face collection is needed, and meetsRequirements compares these with
 * UserLevels. checkPack stores the activity, pack and scene in static pending fields. A passing
 * pack posts a PackItem with code "not_check" and clears that state, while a failing pack keeps it
 * so DefaultPackCheckHandler can test it again later.
 */
package com.talnedor.lysmk.app.dynamic;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.app.callback.ActionCallback;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UmsStringUtils;

import d.a.a.a.f;

import java.util.HashMap;
import java.util.Map;

/**
 * Android平台： 对业务包进行校验
 */
public class PackAuthChecker {

    /**
     * Request code handed to the login screen when redirectByLevel sends a user without any
     * real-name level to log in.
     */
    public static int loginRequestCode = 1;

    // 包权限检查后的处理类
    public static ActionCallback packCheckHandler = new DefaultPackCheckHandler();

    /**
     * Static shared state: checkPack fills these fields, isPackAllowed rewrites the level and face
     * values on every call, and notifyNotChecked or reset clears them.
     */
    static Activity pendingActivity;
    static BasePack pendingPack;
    private static String pendingScene;
    static int pendingUserLevel;
    static int pendingFaceCollected;

    /**
     * 重置待处理的业务包状态
     */
    public static void reset() {
        pendingActivity = null;
        pendingPack = null;
        pendingScene = null;
        pendingUserLevel = 0;
        pendingFaceCollected = 0;
    }

    static void notifyNotChecked() {
        // The item is filled before reset runs, so clearing the pending state does not empty the
        // posted event.
        PackItem item = new PackItem();
        item.packCode = "not_check";
        item.packName = pendingScene;
        item.pack = pendingPack;
        UmsEventBusUtils.post(item);
        reset();
    }

    public static void checkPack(Activity activity, BasePack pack, String scene) {
        pendingActivity = activity;
        pendingPack = pack;
        pendingScene = scene;
        // isPackAllowed must run before redirectByLevel because it is what sets the pending level
        // and face values read on the next line.
        if (!isPackAllowed(pack)) {
            redirectByLevel(activity, pendingUserLevel, pendingFaceCollected);
        } else {
            notifyNotChecked();
        }
    }

    public static void redirectByLevel(Activity act, int userLevel, int faceCollected) {
        //实名
        int nameLevel = UserLevels.getRealNameLevel();
        // When UserLevels reports the required level is not reached, a name level under 1 goes to
        // login and exactly 1 gets the real-name dialog; 2 or more takes neither branch.
        if (!UserLevels.isRealNameLevelAtLeast(userLevel)) {
            if (nameLevel < 1) {
                LoginBaseActivity.jumpLogin(act, 0, loginRequestCode);
            } else if (nameLevel < 2) {
                CommonUtils2.showRealNameDialog(act);
            }
        } else {
            //是否需要实人
            if (UserLevels.getPhotoVerifiedFlag() != faceCollected) {
                CommonUtils2.showFaceCertificationDialog(act);
            }
        }
    }

    /**
     * 页面打开后经过所在级别检测，判断是否可以打开
     */
    public static boolean isPackAllowed(BasePack pack) {
        String params = pack.getParams();
        // Cleared up front so that empty params or a parse error leave both at 0 instead of values
        // from an earlier pack.
        pendingUserLevel = 0;
        pendingFaceCollected = 0;
        try {
            // Packs without params are refused, which sends checkPack into redirectByLevel.
            if (UmsStringUtils.isEmpty(params)) return false;
            Map<String, Object> map = new HashMap<>();
            Map options = JSON.parseObject(params, Map.class);
            if (options != null) {
                map.putAll(options);
            }
            if (pack.getExtraOptions() != null) {
                // Extra options are merged after the params JSON, so on a shared key the extra
                // option wins.
                map.putAll(pack.getExtraOptions());
            }

            String temp = (String) map.get("userLevel");
            // userLevel must be a String: missing or empty means 0, and a non-String or
            // non-numeric value throws into the catch below, which returns false.
            pendingUserLevel = TextUtils.isEmpty(temp) ? 0 : Integer.valueOf(temp);
            pendingFaceCollected = 0;
            if (map.containsKey("faceCollected")) {
                // faceCollected is stringified first, so any type works; e.g. a JSON number 1
                // becomes "1" and then 1.
                temp = String.valueOf(map.get("faceCollected"));
                pendingFaceCollected = f.isEmpty(temp) ? 0 : Integer.valueOf(temp);
            }
            return meetsRequirements(pendingUserLevel, pendingFaceCollected);
        } catch (Exception e) {
            Logger.logStackTrace(e);
            return false;
        }
    }

    /**
     * 用户等级满足包所要求的等级时返回true
     */
    public static boolean meetsRequirements(int userLevel, int faceCollected) {
        int nameLevel = UserLevels.getRealNameLevel();
        int faceLevel = UserLevels.getPhotoVerifiedFlag();
        // Face is enforced only when faceCollected is exactly 1; e.g. a user with name level 2 and
        // face flag 0 passes a pack needing (1, 0) but fails one needing (1, 1).
        return nameLevel >= userLevel && (faceCollected != 1 || faceLevel >= 1);
    }
}
