/*
 * Checks that page visits stored for a logged-in user are uploaded by
 * WebPageAccessRecordUploadService one minute after MainActivity starts, then cleared. RxJavaHooks
 * routes the computation scheduler to a TestScheduler, so a minute passes only when the test
 * advances it. Robolectric is told to bind the service's intent to the created instance, so
 * binding from the main screen reaches it. tearDown resets the hooks and restores a plain success
 * reply on the upload path.
 */
package com.talnedor.lysmk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.activity.MainActivity;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.CacheStore;
import com.talnedor.lysmk.util.PreferenceUtils;

import gateway.GatewayServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class WebPageAccessRecordUploadServiceTest {
    private static final String UPLOAD = "user/access-record/upload";
    private static final String PAGE = "http://localhost/static/feedback.html";

    /**
     * Time on this scheduler moves only by advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    private GatewayServer gateway;

    @Before
    public void setUp() {
        gateway = AppTestSupport.gateway();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        gateway.put(UPLOAD, call -> JSON.parseObject("{\"respCode\":\"200\",\"errMsg\":\"\"}"));
    }

    /** Page visits kept by the web pages go up once a minute while the main screen runs, then are cleared. */
    @Test
    public void visitsOfALoggedInUserAreUploadedEachMinuteAndCleared() {
        Application app = RuntimeEnvironment.getApplication();
        UserLoginAction.UserInfo user = new UserLoginAction.UserInfo();
        user.userUid = "u9";
        user.realNameLevel = "1";
        // The storage keys below are prefixed with this uid, u9.
        UserSessionManager.getInstance().updateUserInfo(user);
        JSONArray visits = JSON.parseArray("[{\"url\":\"" + PAGE + "\",\"domainName\":\"localhost\",\"accessCnt\":2}]");
        // The detail list, the total count and the per-page count all go under uid-prefixed keys;
        // the upload should clear all three.
        CacheStore.getInstance(app).putObject("u9_access_web_page_detail", visits);
        PreferenceUtils.putInt(app, "u9_access_all_web_page_count", 2);
        PreferenceUtils.putInt(app, "u9_" + PAGE, 2);
        List<JSONObject> sent = new ArrayList<>();
        gateway.put(UPLOAD, call -> {
            sent.add(call.params);
            return JSON.parseObject("{\"respCode\":\"200\",\"errMsg\":\"\"}");
        });

        Intent bind = new Intent(app, WebPageAccessRecordUploadService.class);
        WebPageAccessRecordUploadService service = Robolectric.buildService(WebPageAccessRecordUploadService.class, bind).create().get();
        // Without this mapping Robolectric would not connect a bindService for this intent to the
        // created service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, WebPageAccessRecordUploadService.class), service.onBind(bind));
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.settle();
        // Nothing is sent before the first minute elapses.
        assertTrue(sent.isEmpty());

        // One minute fires the timer; the upload then goes over the network, so the test polls
        // until the total count is back to 0.
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        assertTrue(AppTestSupport.settle(() -> PreferenceUtils.getInt2(app, "u9_access_all_web_page_count") == 0));
        assertEquals(1, sent.size());
        // The total is sent as the string 2, and the detail array carries the stored page URL.
        assertEquals("2", sent.get(0).getString("count"));
        assertEquals(PAGE, sent.get(0).getJSONArray("detail").getJSONObject(0).getString("url"));
        // After a successful upload the detail cache is gone and both counters read 0.
        assertNull(CacheStore.getInstance(app).getObject("u9_access_web_page_detail"));
        assertEquals(0, PreferenceUtils.getInt2(app, "u9_" + PAGE));
    }
}
