package com.talnedor.lysmk.activity.function.service;

import static com.talnedor.lysmk.AppTestSupport.settle;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.activity.login.Screens;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.BaseRequest;
import com.talnedor.lysmk.net.action.UserLoginAction;

import gateway.GatewayServer;

/** Shared by the service and pay tests: a signed-in user (real-name level 1), stand-in replies and a pull-up gesture. */
public final class Services {
    private Services() {
    }

    /** The stand-in with its own answers and a signed-in user of real-name level 1. */
    public static GatewayServer start() {
        GatewayServer gateway = Screens.reset();
        UserLoginAction.UserInfo user = new UserLoginAction.UserInfo();
        user.userName = "13800000001";
        user.mobile = "13800000001";
        user.userRealName = "王小明";
        user.certifId = "350200199001011234";
        user.realNameLevel = "1";
        user.payPwdSet = "1";
        UserSessionManager.getInstance().updateUserInfo(user);
        BaseRequest.setX_Session_ID(gateway.session("13800000001"));
        return gateway;
    }

    /** The reply marked as a success of the app's server. */
    public static JSONObject ok(JSONObject reply) {
        reply.put("respCode", "200");
        reply.put("errMsg", "");
        return reply;
    }

    public static JSONObject refusal(String errMsg) {
        JSONObject reply = new JSONObject();
        reply.put("respCode", "400");
        reply.put("errMsg", errMsg);
        return reply;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the digits one key at a time, as a user does. */
    public static void typeDigits(Activity activity, int id, String digits) {
        TextView field = activity.findViewById(id);
        for (char digit : digits.toCharArray()) {
            field.append(String.valueOf(digit));
        }
        settle();
    }

    /** A finger dragging the pull-to-refresh layout up from its bottom and letting go. */
    public static void pullUp(View layout) {
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x, y - 800, 0));
        settle();
    }
}
