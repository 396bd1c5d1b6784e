/*
 * Handles a launcher shortcut from an invisible window. It reads the URL from the
 * shortcut_params_url extra and starts WelcomeActivity with that URL when MainActivity is not
 * alive. It opens the URL through Router only if DynamicResourceManager white-lists it. When the
 * CONF-COMMON packs are not loaded yet, the URL waits in pendingUrl until a
 * DynamicResourceWorkspaceChangedEvent arrives. PackItem events and the reset on teardown go to a
 * NativePackLauncher.
 */
package com.talnedor.lysmk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.talnedor.lysmk.app.manager.ActivityStackManager;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.util.Router;
import com.talnedor.opensdk.download.model.ConfCommonPack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.download.process.ResourceManager;
import com.talnedor.opensdk.event.model.DynamicResourceWorkspaceChangedEvent;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.List;

public class ShortcutIntentHandleActivity extends FragmentActivity {

    /**
     * Extra key for the URL. WelcomeActivity reads the same key, and handleShortcutIntent passes
     * it on with the same literal.
     */
    public static final String SHORTCUT_PARAMS = "shortcut_params_url";

    private NativePackLauncher pageHelper;

    /**
     * URL waiting for resources. It is cleared before opening, so each URL is opened at most once.
     */
    private String pendingUrl;

    /**
     * Shrinks the window to zero size at the top-left corner with zero alpha, so nothing of this
     * activity shows.
     */
    private void makeWindowTransparent() {

        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 0;
        params.width = 0;
        params.alpha = 0.0f;
        window.setAttributes(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == 0) {
                finish();
            } else if (resultCode == -1) {
                new Handler().postDelayed(new ShortcutFinishTask(this), 2000);
            }
        }
    }

    private void openUrlIfWhitelisted(String url) {
        if (DynamicResourceManager.getInstance().isWhiteUrl(url)) {
            Router.open(this, pageHelper, url);
        }
    }

    /**
     * An empty or missing URL finishes immediately. Any failure while reading the CONF-COMMON
     * packs is logged and treated like having no packs, which leaves the URL to the workspace
     * event.
     */
    private void handleShortcutIntent() {
        pendingUrl = getIntent().getStringExtra(SHORTCUT_PARAMS);
        if (TextUtils.isEmpty(pendingUrl)) {
            finish();
            return;
        }
        List commonPacks = null;
        try {
            commonPacks = ResourceManager.getInstance().getResourceSpace((String) null).getBizListPack()
                    .getArrayByClassTypeAndCode(ConfCommonPack.class, "CONF-COMMON");
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean mainActivityAlive = ActivityStackManager.getInstance().isActivityAlive(MainActivity.class);
        if (!mainActivityAlive) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.putExtra("shortcut_params_url", pendingUrl);
            startActivity(intent);
        }
        if (commonPacks != null && commonPacks.size() > 0) {
            String url = pendingUrl;
            pendingUrl = null;
            openUrlIfWhitelisted(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmsEventBusUtils.register(this);

        pageHelper = new NativePackLauncher(this, ShortcutIntentHandleActivity.class.getName());
        makeWindowTransparent();
        handleShortcutIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmsEventBusUtils.unregister(this);
        if (pageHelper != null) {
            pageHelper.reset();
        }
    }

    /**
     * Opens the URL that handleShortcutIntent deferred, once the resource workspace changes. An
     * empty pendingUrl means it was already opened or never set.
     */
    public void onEventMainThread(DynamicResourceWorkspaceChangedEvent event) {
        if (!TextUtils.isEmpty(pendingUrl)) {
            String url = pendingUrl;
            pendingUrl = null;
            openUrlIfWhitelisted(url);
        }
    }

    public void onEventMainThread(PackItem packItem) {
        if (pageHelper != null) {
            pageHelper.onCheckResult(packItem);
        }
    }
}
