package com.talnedor.lysmk.activity.setting.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.action.UserLoginAction;

import java.util.List;

import gateway.GatewayServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the certification tests: a signed-in user, the next screen, recorded calls. */
final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** The session a login leaves for a user of the given level and photo types. */
    static UserLoginAction.UserInfo signIn(String realNameLevel, String photoType) {
        JSONObject user = GatewayServer.file("user/login");
        user.put("mobile", "13800138000");
        user.put("mobileFuzzy", "138****8000");
        user.put("userName", "13800138000");
        if (!"0".equals(realNameLevel)) {
            user.put("userRealName", "张三");
            user.put("userRealNameFuzzy", "*三");
            user.put("certifId", "11010519491231002X");
            user.put("certifIdFuzzy", "1101**********002X");
        }
        user.put("realNameLevel", realNameLevel);
        user.put("photoType", photoType);
        UserLoginAction.UserInfo info = JSON.parseObject(user.toJSONString(), UserLoginAction.UserInfo.class);
        UserSessionManager.getInstance().setUserInfo(info);
        UserSessionManager.loggedIn = true;
        return info;
    }

    /** Builds the screen the app started last, which must be of the given class. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Opening an e-sign screen installs its crash handler, which would end the test JVM.
        Thread.setDefaultUncaughtExceptionHandler(null);
        return activity;
    }

    /** Records the params of each call of the path; the stand-in answers as before. */
    static List<JSONObject> record(String path) {
        return AppTestSupport.gateway().record(path);
    }

    /** Answers the path with the error for the rest of the test. */
    static void fail(String path, String respCode, String errMsg) {
        JSONObject reply = new JSONObject();
        reply.put("respCode", respCode);
        reply.put("errMsg", errMsg);
        AppTestSupport.gateway().put(path, call -> reply);
    }

}
