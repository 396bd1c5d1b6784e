/*
 * Splash screen that decides where the app goes next. onCreate records either a shortcut URL or
 * the intent's data URL. Each onResume restores a saved login session when allowed, stores screen
 * metrics and calls navigateNext. navigateNext finishes for a shortcut once the CONF-COMMON packs
 * exist, or opens a white-listed data URL through Router (for package URLs, only when the business
 * is known). Otherwise, after 200 ms, it goes to the guide on first run or to MainActivity.
 */
package com.talnedor.lysmk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.guide.ActivityGuide;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.app.manager.PrefKey;
import com.talnedor.lysmk.app.manager.SpManager;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.net.BaseRequest;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DensityUtils;
import com.talnedor.lysmk.util.DisplayUtils;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.util.Router;
import com.talnedor.opensdk.download.model.ConfCommonPack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.download.process.ResourceManager;
import com.talnedor.opensdk.event.model.DynamicResourceWorkspaceChangedEvent;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UriUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.List;

import stats.page.agent.PageStats;

public class WelcomeActivity extends Activity {

    private NativePackLauncher pageHelper;

    /**
     * Deep-link URL from the intent data. It is not read when a shortcut URL is present.
     */
    private String pendingDataUrl;

    private String shortcutUrl;

    /**
     * The shortcut extra wins; the data URI is read only when the extra is absent.
     */
    private void readIntentUrl(Intent intent) {
        if (intent.hasExtra(ShortcutIntentHandleActivity.SHORTCUT_PARAMS)) {
            shortcutUrl = intent.getStringExtra(ShortcutIntentHandleActivity.SHORTCUT_PARAMS);
        } else {
            Uri uri = getIntent().getData();
            if (uri != null) {
                pendingDataUrl = uri.toString();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmsEventBusUtils.register(this);

        pageHelper = new NativePackLauncher(this, WelcomeActivity.class.getName());

        setContentView(R.layout.activity_smk_welcome);

        Intent intent = getIntent();
        if (intent != null) {
            readIntentUrl(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmsEventBusUtils.unregister(this);
        if (pageHelper != null) {
            pageHelper.reset();
        }
    }

    public void onEventMainThread(PackItem packItem) {
        if (pageHelper != null) {
            pageHelper.onCheckResult(packItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStats.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStats.onResume(this);
        // restoreLoginSession calls navigateNext on both of its branches, so navigation is
        // attempted on every resume.
        restoreLoginSession();
        initScreenMetrics();
    }

    /**
     * Restores the saved session only if one exists, remember-password is on, and neither
     * fingerprint nor gesture login is enabled for the stored mobile number. Restoring sets the
     * session id header, rebuilds UserInfo from the stored JSON and sets the push alias to the
     * user name.
     */
    private void restoreLoginSession() {
        String session = PreferenceUtils.getString2(MyApp.getAppContext(), "key_session_login");
        boolean rememberPwd = PreferenceUtils.getBoolean2(
                MyApp.getAppContext(), "key_remember_pwd");
        boolean fingerLoginPwdOpen = PreferenceUtils.getBoolean2(MyApp.getAppContext(),
                PreferenceUtils.getLoginMobile() + "key_finger_login_pwd_open");
        boolean gestureLoginPwdOpen = PreferenceUtils.getBoolean2(MyApp.getAppContext(),
                PreferenceUtils.getLoginMobile() + "key_gesture_login_pwd_open");
        if (TextUtils.isEmpty(session) || !rememberPwd || fingerLoginPwdOpen ||
                gestureLoginPwdOpen) {
            navigateNext();
        } else {
            String sessionId = PreferenceUtils.getString2(MyApp.getAppContext(),
                    "key_session_id");
            BaseRequest.setX_Session_ID(sessionId);
            UserLoginAction.UserInfo userInfo = JSON.parseObject(session, UserLoginAction.UserInfo.class);
            UserSessionManager.getInstance().updateUserInfo(userInfo);
            setAlias(UserSessionManager.getInstance().getUserInfo().userName);
            navigateNext();
        }
        // Set on both branches, before the real-name check. Below level 1, the push alias is
        // removed.
        UserSessionManager.loggedIn = true;
        if (!UserLevels.isRealNameLevelAtLeast(1)) {
            JPushInterface.deleteAlias(MyApp.getAppContext(), 0);
        }
    }

    private void initScreenMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Content width with 20 dp of padding on each side. For example, 1080 px wide where 20 dp
        // is 60 px gives 1080 - 120 = 960.
        int screenWidth = dm.widthPixels - 2 * DensityUtils.dp2px(this, 20.0F);
        SpManager.putInt2(PrefKey.SCREEN_WIDTH, screenWidth);
        int width = dm.widthPixels;
        SpManager.putInt2(PrefKey.SCREEN_WIDTH_FULL, width);
        int height = dm.heightPixels;
        SpManager.putInt2(PrefKey.SCREEN_HEIGHT, height);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(MyApp.getAppContext());
        SpManager.putInt2(PrefKey.STATUS_BAR_HEIGHT, statusBarHeight);
    }

    /**
     * Clears pendingDataUrl before opening, so a later workspace event cannot reopen it. Finishes
     * even if the URL was not white-listed.
     */
    private void openPendingUrl() {
        if (!TextUtils.isEmpty(pendingDataUrl)) {
            String url = pendingDataUrl;
            pendingDataUrl = null;
            openUrlIfWhitelisted(url);
            finish();
        }
    }

    private void openUrlIfWhitelisted(String url) {
        if (DynamicResourceManager.getInstance().isWhiteUrl(url)) {
            Router.open(this, pageHelper, url);
        }
    }

    private void navigateNext() {
        // Shortcut case: ShortcutIntentHandleActivity opens the URL itself, so this only finishes
        // once the CONF-COMMON packs are loaded. Otherwise the workspace event finishes the
        // activity later.
        if (!TextUtils.isEmpty(shortcutUrl)) {
            List commonPacks = null;
            try {
                commonPacks = ResourceManager.getInstance().getResourceSpace((String) null).getBizListPack()
                        .getArrayByClassTypeAndCode(ConfCommonPack.class, "CONF-COMMON");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (commonPacks != null && commonPacks.size() > 0) {
                finish();
            }
        } else if (!TextUtils.isEmpty(pendingDataUrl)) {
            boolean isPackUrl = Router.isPackageUrl(pendingDataUrl);

            if (isPackUrl) {
                // The business key is the first path segment: "/abc/page" splits into "", "abc"
                // and "page", giving "abc". The URL opens only if that business is already known.
                // Lookup failures are logged and leave the activity open.
                String path = UriUtils.format2Uri(pendingDataUrl)
                        .getPath();
                String key = path.split("/")[1];
                try {
                    if (DynamicResourceManager.getInstance().getBiz(key) != null) {
                        openPendingUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                openPendingUrl();
            }
        } else {
            // With no URL, after 200 ms it opens the guide on first run (the flag defaults to true
            // when unset), else MainActivity. Both paths finish this screen.
            new Handler().postDelayed(() -> {
                        if (PreferenceUtils.getBooleanOrDefault(MyApp.getAppContext(), "key_first_run", true)) {
                            startActivity(new Intent(WelcomeActivity.this, ActivityGuide.class));
                            finish();
                        } else {
                            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                    , 200);
        }
    }

    /**
     * Only usernames that pass isValidUsername become the JPush alias, set with sequence 0.
     */
    public void setAlias(String userId) {

        if (!CommonUtils2.isValidUsername(userId)) {
            return;
        }
        JPushInterface.setAlias(MyApp.getAppContext(), 0, userId);
    }

    /**
     * A shortcut only needs this screen closed. A data URL is opened if white-listed without being
     * cleared, and then WelcomeFinishTask is posted to run after 2000 ms.
     */
    public void onEventMainThread(DynamicResourceWorkspaceChangedEvent event) {
        if (!TextUtils.isEmpty(shortcutUrl)) {
            finish();
        } else if (!TextUtils.isEmpty(pendingDataUrl)) {
            openUrlIfWhitelisted(pendingDataUrl);
            new Handler().postDelayed(new WelcomeFinishTask(this), 2000);
        }
    }

    /**
     * 处理七鱼客服的推送事件
     */
    private void handleUnicornIntent(Context context) {
        boolean hasHandleUnicornEvent = false;
        // 判断是否选择了七鱼客服的消息
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")){
            hasHandleUnicornEvent = true;
        }
        if(hasHandleUnicornEvent){
            ConsultSource consultSource = new ConsultSource("WelcomeActivity",
                    getString(R.string.online_server_title), "");

            Unicorn.openServiceActivity(context, getString(R.string.online_server_title),
                    consultSource);
            // Replaces the intent so the customer-service extra is not seen again if the intent is
            // read later.
            setIntent(new Intent());
            finish();
        }else{
            navigateNext();
        }
    }
}
