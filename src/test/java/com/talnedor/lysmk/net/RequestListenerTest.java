/*
 * Calls onErrorResponse directly on a Recorder, with no request sent. It checks how each
 * VolleyError class becomes the message in the RequestError and in a toast. It also checks that an
 * auth failure for a logged-in user opens LoginActivity, clears the session id and gives the
 * listener no callback.
 */
package com.talnedor.lysmk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.net.volley.AuthFailureError;
import com.talnedor.lysmk.net.volley.NetworkError;
import com.talnedor.lysmk.net.volley.NoConnectionError;
import com.talnedor.lysmk.net.volley.ParseError;
import com.talnedor.lysmk.net.volley.RedirectError;
import com.talnedor.lysmk.net.volley.ServerError;
import com.talnedor.lysmk.net.volley.TimeoutError;
import com.talnedor.lysmk.net.volley.VolleyError;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** How a failed request is told to the user. */
@RunWith(RobolectricTestRunner.class)
public class RequestListenerTest {

    @Before
    public void setUp() {
        AppTestSupport.gateway();
    }

    @Test
    public void eachErrorClassIsShownAsItsMessage() {
        // Insertion order puts the VolleyError with a server code last, so the listener left after
        // the loop is the one whose error code is checked.
        Map<VolleyError, String> messages = new LinkedHashMap<>();
        messages.put(new TimeoutError(), "连接超时");
        messages.put(new ServerError(), "服务器无响应");
        messages.put(new RedirectError(), "重定向错误");
        messages.put(new ParseError(), "数据解析失败");
        messages.put(new NoConnectionError(), "网络无法连接");
        messages.put(new NetworkError(), "网络连接失败");
        // Built with the code string 601 and a message; the message is shown as-is and the code
        // parses to the int 601.
        messages.put(new VolleyError("601", "该手机号已注册", null), "该手机号已注册");
        RequestLauncherTest.Recorder<BaseResponse> listener = null;
        for (Map.Entry<VolleyError, String> entry : messages.entrySet()) {
            // A fresh Recorder each pass, so its error is that entry's alone.
            listener = new RequestLauncherTest.Recorder<>();
            listener.onErrorResponse(entry.getKey());
            assertEquals(entry.getValue(), listener.error.getErrorMsg());
            assertEquals(entry.getValue(), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(601, listener.error.getErrorCode());
    }

    @Test
    public void authFailureSendsALoggedInUserToLogin() {
        UserLoginAction.UserInfo user = new UserLoginAction.UserInfo();
        // User info and a session id are set up so the auth failure has a logged-in session to
        // end.
        user.realNameLevel = "1";
        UserSessionManager.getInstance().setUserInfo(user);
        BaseRequest.setX_Session_ID("session-1");
        RequestLauncherTest.Recorder<BaseResponse> listener = new RequestLauncherTest.Recorder<>();

        listener.onErrorResponse(new AuthFailureError());

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login request type 1; 0 is only the fallback used when the extra is missing.
        assertEquals(1, next.getIntExtra("LOGIN_REQ_TYPE", 0));
        // The auth failure is handled by the redirect, so the listener gets no callback.
        assertTrue(listener.events.isEmpty());
        assertNull(BaseRequest.getX_Session_ID());
    }
}
