/*
 * Hosts one Weex page. onCreate reads code, WEEX_URL and extraOptions from the intent, creates a
 * WXSDKInstance and passes it to WeexBizPackManager.renderUrl with this activity as render
 * listener, then installs a navigator setter so pushes from the page open another WeexActivity.
 * Lifecycle, menu, permission and result callbacks are forwarded to the instance. isRenderSuccess
 * becomes true only in onRenderSuccess and decides whether back presses and refresh events go to
 * the page or to default activity handling. The loading dialog is hidden on render success,
 * refresh success or exception.
 */
package com.talnedor.opensdk.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.model.event.StringEvent;
import com.talnedor.opensdk.manager.OpenDialogManager;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.weex.utils.Utils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WeexActivity extends BaseActivity implements IWXRenderListener {
    private boolean isRenderSuccess = false;
    private WXSDKInstance mWXSDKInstance;

    /**
     * Only the main thread may touch the dialog. From another thread the call is reposted through
     * dissmissLoadingRunnable, which re-enters this method on the UI thread and takes the first
     * branch.
     */
    @Override
    public void dismissLoading() {
        if (Thread.currentThread() == getMainLooper().getThread()) {
            super.dismissLoading();
        } else {
            runOnUiThread(dissmissLoadingRunnable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The instance, when present, hears of every back press. The activity closes itself only while
     * nothing has rendered. Once rendered, onKeyDown consumes the back key, so the page keeps
     * control of back navigation.
     */
    @Override
    public void onBackPressed() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityBack();
        }
        if (!isRenderSuccess) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_weex);
        // Lets onEventMainThread receive StringEvent posts. It is paired with the unregister call
        // in onDestroy.
        UmsEventBusUtils.register(this);
        String code = getIntent().getStringExtra("code");
        String WEEX_URL = getIntent().getStringExtra("WEEX_URL");
        String extraOptions = getIntent().getStringExtra("extraOptions");
        // The instance must exist before renderUrl, which registers this activity as its listener
        // and starts loading. onViewCreated later swaps the activity_weex layout set above for the
        // rendered view.
        mWXSDKInstance = new WXSDKInstance(this);

        WeexBizPackManager.renderUrl(this, mWXSDKInstance, code, WEEX_URL, this, extraOptions);

        // Installs an engine-wide setter bound to this activity and code. A navigator push from
        // the page therefore starts a new WeexActivity for the same pack with the pushed url.
        WeexBizPackManager.setActivityNavBarSetter(this, WeexActivity.class, code);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onCreateOptionsMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        UmsEventBusUtils.unregister(this);

    }

    /**
     * Only events named event_refresh_weex are forwarded, as the page's WXReceiveNotification
     * global event carrying the event params. Events arriving before a successful render are
     * dropped.
     */
    public void onEventMainThread(StringEvent event) {
        if (event != null && "event_refresh_weex".equals(event.getName())) {

            if (isRenderSuccess) {
                mWXSDKInstance.fireGlobalEventCallback("WXReceiveNotification", event.getParams());
            }
        }
    }

    /**
     * The activity stays open after a failure. Because isRenderSuccess remains false, back then
     * closes it through the default path.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        OpenDialogManager.getInstance().hideLoading(this);
    }

    /**
     * After rendering, the back key becomes the androidback global event for the page to handle
     * and is reported as consumed. Before rendering, default key handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isRenderSuccess) {
            mWXSDKInstance.fireGlobalEventCallback(WeexBizPackManager.WEEX_BACK_EVENT, null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        OpenDialogManager.getInstance().hideLoading(this);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        isRenderSuccess = true;
        OpenDialogManager.getInstance().hideLoading(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }

    }

    /**
     * The root view built by Weex replaces the placeholder layout.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        setContentView(view);
    }

    @Override
    public void showLoading() {
        // This works like dismissLoading: off the main thread the call is reposted through
        // showLoadingRunnable.
        if (Thread.currentThread() == getMainLooper().getThread()) {
            super.showLoading();
        } else {
            runOnUiThread(showLoadingRunnable);
        }
    }

    /**
     * Both runnables call the public methods again, so when they run on the UI thread the thread
     * check passes and the base implementation runs.
     */
    private Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            WeexActivity.this.showLoading();
        }
    };

    private Runnable dissmissLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            WeexActivity.this.dismissLoading();
        }

    };

    final String mEventName = "WXReceiveNotification";

    /**
     * Reads a file by path as text. It returns null for a null context, an empty name or a missing
     * file, the empty string if opening or reading throws, and otherwise the full content.
     */
    private static String loadFile(String fileName, Context context) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        try {
            File file = new File(fileName);

            if (!file.exists()) {
                WXLogUtils.e("WXFileUtils loadFile: ", "weex file is not exists!");
                return null;
            }
            InputStream is = new FileInputStream(file);
            return readContentFromInputStream(is);
        } catch (Exception e) {
            Logger.logStackTrace(e);
            return "";
        }
    }

    private static String readContentFromInputStream(InputStream is) {
        StringBuilder result = null;
        BufferedReader in = null;
        try {
            // available() is only a starting capacity hint; the builder grows as chunks arrive.
            result = new StringBuilder(is.available() + 10);
            in = new BufferedReader(new InputStreamReader(is));
            char[] buf = new char[4096];

            // Reads 4096-char chunks until read reports no more characters (-1), appending exactly
            // count characters of each chunk.
            for (int count = in.read(buf); count > 0; count = in.read(buf)) {
                result.append(buf, 0, count);
            }
        } catch (IOException e) {
            Logger.logStackTrace(e);
            WXLogUtils.e("WXFileUtils loadFile: ", e.getMessage());
            WXLogUtils.e("", e.getMessage());
            // The empty string, not null, signals a read failure to callers.
            return "";
        } finally {
            // The finally block runs on both success and failure, so the stream and the reader are
            // closed whichever way the method exits.
            Utils.CloseableUtil.close(is);
            Utils.CloseableUtil.close(in);
        }

        return result != null ? result.toString() : "";
    }
}
