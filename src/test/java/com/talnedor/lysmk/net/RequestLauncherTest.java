/*
 * Sends requests through RequestLauncher to a local GatewayServer and checks what a screen's
 * listener sees. That covers loading shown and dismissed, success with the parsed reply, errors
 * with the server's message and a toast, cancel by tag, and the session id carried from login to
 * later calls. Recorder logs every listener and loading callback in order, and Params points a
 * request at a path the test registers on the gateway. The static session id and the gateway's
 * encryption switch are shared, so setUp and tearDown reset them.
 */
package com.talnedor.lysmk.net;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.app.callback.LoadingView;
import com.talnedor.lysmk.crypto.CryptoUtils;
import com.talnedor.lysmk.net.action.GetMsgUnReadCountAction;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;
import com.talnedor.lysmk.net.action.UserInfoAction;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.net.volley.VolleyError;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Requests sent as the screens send them, through RequestLauncher to the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestLauncherTest {

    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        BaseRequest.setX_Session_ID(null);
    }

    @After
    public void tearDown() {
        gateway.setEncryptReplies(false);
        BaseRequest.setX_Session_ID(null);
    }

    @Test
    public void requestReachesTheGatewayAndOnSuccessGetsTheParsedReply() {
        SendSMSVerityCodeAction.Params params = new SendSMSVerityCodeAction.Params();
        params.codeType = "07";
        params.mobile = "13800000001";
        Recorder<SendSMSVerityCodeAction.Response> listener = new Recorder<>();

        RequestLauncher.getInstance().doLoadingPost(new LoadingRequest<>(params, listener, new RequestTag(), listener));

        // showLoading runs synchronously inside doLoadingPost, before any reply; once the reply
        // arrives, dismiss comes before success.
        assertEquals(Collections.singletonList("show"), listener.events);
        assertTrue(settle(() -> listener.events.size() == 3));
        assertEquals(Arrays.asList("show", "dismiss", "success"), listener.events);
        // The gateway holds a code for the mobile only after the request reached it.
        assertTrue(gateway.smsCode("13800000001") != null);
        assertEquals("200", listener.response.respCode);
        assertEquals("请求成功", listener.response.statusInfo);
    }

    @Test
    public void respCodeErrorReachesOnErrorWithTheServersMessage() {
        gateway.addUser("13800000002", "right-pwd");
        Recorder<UserLoginAction.UserInfo> listener = login("13800000002", "wrong-pwd");

        // A respCode error reaches onError with the server's code and message, the same message is
        // toasted, and no session id is stored.
        assertTrue(settle(() -> listener.error != null));
        assertEquals(401, listener.error.getErrorCode());
        assertEquals("用户名或密码错误", listener.error.getErrorMsg());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(BaseRequest.getX_Session_ID());
    }

    @Test
    public void sessionIdOfTheLoginIsCarriedByTheNextRequest() {
        gateway.addUser("13800000003", "abc12345");
        // With encryption on, the login reply must be decrypted with the session id it brings.
        gateway.setEncryptReplies(true);
        Recorder<UserLoginAction.UserInfo> login = login("13800000003", "abc12345");
        assertTrue(settle(() -> login.response != null));
        assertFalse(BaseRequest.getX_Session_ID().isEmpty());
        assertEquals("138****0003", login.response.mobileFuzzy);
        assertEquals(Collections.singletonList("success"), login.events);

        UserInfoAction.Params params = new UserInfoAction.Params();
        params.userName = login.response.userName;
        params.uid = login.response.userUid;
        Recorder<UserLoginAction.UserInfo> info = new Recorder<>();
        // Plain doPost with no loading view; it depends on the session id stored by the login.
        RequestLauncher.getInstance().doPost(new NetWorkRequest<>(params, new RequestTag(), info));

        assertTrue(settle(() -> info.events.size() == 1));
        assertEquals(Collections.singletonList("success"), info.events);
        assertEquals("13800000003", info.response.mobile);
    }

    @Test
    public void cancelByTagDropsTheReplyThatArrivesAfterwards() throws Exception {
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The handler signals arrival, then blocks up to five seconds on release, so the cancel
        // lands while the request is in flight.
        gateway.put("net-test/slow", call -> {
            arrived.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            JSONObject reply = new JSONObject();
            reply.put("respCode", "200");
            return reply;
        });
        RequestTag tag = new RequestTag();
        Recorder<BaseResponse> listener = new Recorder<>();
        LoadingRequest<BaseResponse> request =
                new LoadingRequest<>(new Params(NetApi.BaseUrl.BASE_URL + "net-test/slow"), listener, tag, listener);
        RequestLauncher.getInstance().doLoadingPost(request);
        assertTrue(arrived.await(5, TimeUnit.SECONDS));

        // Cancelling before releasing the handler makes the reply arrive after the cancel.
        RequestLauncher.cancelByTag(tag);
        release.countDown();

        // Waits for the response to be delivered, then for the main looper to go idle, so any late
        // callback would already have run.
        assertTrue(settle(request::hasHadResponseDelivered));
        settle(() -> shadowOf(Looper.getMainLooper()).isIdle());
        assertTrue(tag.isCanceled());
        // Only the initial show remains: after the cancel no dismiss, success or error reached the
        // listener.
        assertEquals(Collections.singletonList("show"), listener.events);
    }

    @Test
    public void unreadCountIsNotSentWithoutASession() {
        Recorder<GetMsgUnReadCountAction.Response> noSession = new Recorder<>();
        RequestLauncher.getInstance().doLoadingPost(new LoadingRequest<>(
                new GetMsgUnReadCountAction.Params(), noSession, new RequestTag(), noSession));
        // Without a session the unread-count request is dropped before any callback, even
        // showLoading.
        assertTrue(noSession.events.isEmpty());

        BaseRequest.setX_Session_ID(gateway.session("13800000001"));
        Recorder<GetMsgUnReadCountAction.Response> withSession = new Recorder<>();
        RequestLauncher.getInstance().doLoadingPost(new LoadingRequest<>(
                new GetMsgUnReadCountAction.Params(), withSession, new RequestTag(), withSession));

        assertTrue(settle(() -> withSession.response != null));
        // Checked again after the second request settled, so no late callback reached the first
        // listener.
        assertTrue(noSession.events.isEmpty());
    }

    @Test
    public void serverFailureAndNoConnectionReachTheUserAsTheirMessages() throws Exception {
        // The handler's exception reaches the user as the same text RequestListenerTest expects
        // for ServerError.
        gateway.put("net-test/fail", call -> {
            throw new IllegalStateException("server fault");
        });
        Recorder<BaseResponse> failed = new Recorder<>();
        RequestLauncher.getInstance().doPost(new NetWorkRequest<>(
                new Params(NetApi.BaseUrl.BASE_URL + "net-test/fail"), new RequestTag(), failed));
        assertTrue(settle(() -> failed.error != null));
        assertEquals("服务器无响应", ShadowToast.getTextOfLatestToast());

        int closedPort;
        // Binds an ephemeral loopback port and closes it at once, leaving a port with nothing
        // listening, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Recorder<BaseResponse> unreachable = new Recorder<>();
        RequestLauncher.getInstance().doPost(new NetWorkRequest<>(
                new Params("http://127.0.0.1:" + closedPort + "/user/info"), new RequestTag(), unreachable));
        assertTrue(settle(() -> unreachable.error != null));
        // A refused connection shows the NoConnectionError text.
        assertEquals("网络无法连接", ShadowToast.getTextOfLatestToast());
    }

    /** Logs in as LoginActivity does: the password encrypted with the server's key, no loading shown. */
    private static Recorder<UserLoginAction.UserInfo> login(String mobile, String password) {
        UserLoginAction.Params params = new UserLoginAction.Params();
        params.mobile = mobile;
        // The password is sent only in its encrypted form.
        params.userPwd = CryptoUtils.encryptSecret(password);
        Recorder<UserLoginAction.UserInfo> listener = new Recorder<>();
        // The false argument turns loading off, so the Recorder sees no show or dismiss, only
        // success or error.
        RequestLauncher.getInstance().doLoadingPost(new LoadingRequest<>(params, listener, false, new RequestTag(), listener));
        return listener;
    }

    /** Params of a path only these tests answer. */
    static class Params extends RequestParams {
        /**
         * A full URL, returned unchanged by getUrl.
         */
        private final String url;

        Params(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            // Replies parse into the bare BaseResponse, which is enough for respCode.
            return BaseResponse.class;
        }
    }

    /** Records what a screen would see: loading shown/dismissed, the reply or the error. */
    static class Recorder<T> extends RequestListener<T> implements LoadingView {
        /**
         * Callbacks in call order; tests compare whole lists to check both order and absence.
         */
        final List<String> events = new ArrayList<>();
        T response;
        /**
         * Set by onError; tests poll it until it is non-null.
         */
        RequestError error;

        @Override
        public void showLoading() {
            events.add("show");
        }

        @Override
        public void dismissLoading() {
            events.add("dismiss");
        }

        @Override
        public void onSuccess(T response) {
            this.response = response;
            events.add("success");
        }

        @Override
        public void onError(VolleyError volleyError, RequestError requestError) {
            error = requestError;
            events.add("error");
        }
    }
}
