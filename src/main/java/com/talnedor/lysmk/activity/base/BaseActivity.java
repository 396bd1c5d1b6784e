/*
 * Base activity that registers itself in an activity stack, restores a saved login session, tags
 * network requests so they are cancelled on destroy, and swaps fragments. It also runs the in-app
 * upgrade flow: checkVersionUpdate records the current version and asks DynamicResourceManager for
 * the update list, and UpdateListener stores the result in mUpdateConfig and either posts upgrade
 * or sends message 0 to mHandler. upgrade picks a forced or an optional dialog, and that dialog's
 * listener calls downloadApk, which starts a DownloadThread behind a progress dialog. The thread
 * streams the APK into the cache directory, then posts InstallApkRunnable, or upgradeFailed on
 * error, while StopDownloadListener can set its cancelled flag.
 */
package com.talnedor.lysmk.activity.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.login.LoginActivity;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.app.callback.LoadingView;
import com.talnedor.lysmk.app.manager.ActivityStackManager;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.net.BaseRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestTag;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DeviceUtils2;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.util.StorageUtils;
import com.talnedor.lysmk.view.dialog.BasicDialog;
import com.talnedor.opensdk.download.model.ClientUpdateListPack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.download.process.ResourceManager;
import com.talnedor.opensdk.manager.OpenDialogManager;
import com.talnedor.opensdk.util.ToastUtils;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UmsStringUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class BaseActivity extends AbsLayoutActivity implements LoadingView, AbsLayoutActivity.TitleBarInitializer {

    /**
     * Every tag handed out by getRequestTag or getSynchronizedTag is kept here so onDestroy can
     * cancel its requests.
     */
    private List<RequestTag> tags = new ArrayList<>();

    /**
     * The most recent tag from getSynchronizedTag; each call to that method cancels this tag's
     * requests and replaces it.
     */
    private RequestTag synchronizedTag;

    private Dialog loadingDialog;

    /**
     * Created while the instance is constructed, so it is bound to the looper of the thread that
     * constructs the activity; UpdateListener sends message 0 to it when no newer version exists.
     */
    Handler mHandler = new UpdateMessageHandler(this);

    /**
     * Current app version name, set by checkVersionUpdate and compared against the update list by
     * UpdateListener and upgrade.
     */
    public String mVersionName;
    /**
     * Update range stored by UpdateListener.onUpdated; upgrade and the dialog listeners read its
     * max and min entries, so it must be set before they run.
     */
    ClientUpdateListPack.ClientUpdateRange mUpdateConfig;

    /**
     * Commits the transaction immediately with the given container id and tag; the two-argument
     * overload below supplies the tag.
     */
    private void addFragment(int viewId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(viewId, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * 版本比较
     */
    public static int compareVersion(String curVersionName, String newVersionName) {
        // Returns 1 if curVersionName is newer, -1 if it is older and 0 if both are equal;
        // identical strings return here without parsing. A null curVersionName throws
        // NullPointerException, and any non-numeric part throws NumberFormatException from
        // parseInt.
        if (curVersionName.equals(newVersionName)) {
            return 0;
        }
        String[] version1Array = curVersionName.split("\\.");
        String[] version2Array = newVersionName.split("\\.");
        // The loop walks the shared parts while they are equal and stops at the first difference,
        // leaving its sign in diff. For example, "1.2.10" against "1.2.9" stops at index 2 with
        // diff 1, so the result is 1.
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        // All shared parts are equal, so any nonzero extra part decides: "1.2" against "1.2.1"
        // returns -1, while "1.2" against "1.2.0" returns 0.
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }
            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * Shown by downloadApk and updated from DownloadThread as bytes arrive.
     */
    ProgressDialog mDownloadDialog;
    /**
     * Thread of the latest download; StopDownloadListener sets its cancelled flag.
     */
    DownloadThread mDownloadThread;

    /**
     * Downloads url into the cache directory and updates mDownloadDialog as it goes. On success it
     * posts InstallApkRunnable to the UI thread, and on failure it posts an upgrade-failed
     * runnable.
     */
    class DownloadThread extends Thread {

        // Outer activity, used by the runnables posted back to the UI thread
        final BaseActivity activity = BaseActivity.this;

        private String url;

        /**
         * Written by StopDownloadListener on the UI thread and read by the copy loop on this
         * thread; volatile makes the write visible, so the loop stops at its next check.
         */
        public volatile boolean cancelled = false;

        public DownloadThread(String url) {
            // Trimmed so surrounding whitespace ends up neither in the file name nor in the
            // request URL.
            this.url = url.trim();
        }

        @Override
        public void run() {
            File file = null;
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection urlConnection = null;
            try {
                // The file name is everything after the last slash, so ".../dir/app.apk" gives
                // "app.apk".
                String fileName = url.substring(url.lastIndexOf("/") + 1,
                        url.length());
                String baseDir = StorageUtils.getCacheDir();
                File baseDirFile = new File(baseDir);
                if (!baseDirFile.exists()) {
                    baseDirFile.mkdirs();
                }
                // An existing file with the same name is reused and overwritten by the
                // FileOutputStream below.
                file = new File(baseDir + fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                URL downloadUrl = new URL(url);
                fos = new FileOutputStream(file.getAbsolutePath());
                urlConnection = (HttpURLConnection) downloadUrl
                        .openConnection();

                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(10000);

                // getContentLength returns -1 when the server sends no length; the progress
                // maximum takes that value directly.
                mDownloadDialog.setMax(urlConnection.getContentLength());

                // HttpURLConnection throws FileNotFoundException here when the server reports the
                // resource missing. The failure dialog is posted, the thread waits 30 seconds and
                // returns, and the finally block closes the file and the connection.
                try {
                    is = urlConnection.getInputStream();
                } catch (FileNotFoundException e) {
                    runOnUiThread(new UpgradeFailedOnNotFound(this));
                    Thread.sleep(30000);
                    return;
                }

                byte[] buffer = new byte[1024];

                int len = 0;
                int current = 0;
                // The loop ends at end of stream, when read returns -1, or once cancelled is set;
                // progress is the running byte total.
                while (!cancelled && (len = is.read(buffer)) >= 0) {
                    fos.write(buffer, 0, len);
                    current += len;
                    mDownloadDialog.setProgress(current);
                }
                fos.flush();

                // Posted even after a cancel; InstallApkRunnable dismisses the dialog and checks
                // cancelled itself.
                runOnUiThread(new InstallApkRunnable(this, file));

            } catch (Exception e) {
                // Any other failure, such as a malformed URL, a timeout or an I/O error, posts the
                // failure dialog and waits 30 seconds before the finally block releases resources.
                runOnUiThread(new UpgradeFailedOnError(this));
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e1) {
                }
            } finally {
                // The output stream is closed first; the input stream is closed only when a
                // connection was opened, after which the connection is disconnected.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Logger.logStackTrace(e);
                    }
                }
                if (urlConnection != null) {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        Logger.logStackTrace(e);
                    }
                    urlConnection.disconnect();
                }
            }
        }
    }

    /**
     * Shows a non-cancelable horizontal progress dialog whose stop button ends the download, then
     * starts a new DownloadThread; exit is true on the forced-update path, so stopping also exits
     * the app.
     */
    final void downloadApk(String downloadUrl, boolean exit) {
        mDownloadDialog = new ProgressDialog(this, 5);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.setMessage(getResources().getString(R.string.loading));
        mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // -2 is DialogInterface.BUTTON_NEGATIVE.
        mDownloadDialog.setButton(-2, getResources().getString(R.string.stopUpGrade), new StopDownloadListener(this, exit));
        mDownloadDialog.show();
        mDownloadThread = new DownloadThread(downloadUrl);
        mDownloadThread.start();
    }

    /**
     * Runs only when no user is logged in. It rebuilds the user info from the saved JSON and, if
     * BaseRequest has no session id yet, restores the stored one so that requests carry it.
     */
    private void restoreInstanceState() {
        if (UserSessionManager.loggedIn) {
            return;
        }
        String loginSession = PreferenceUtils.getString2(MyApp.getAppContext(), "key_session_login");
        if (!TextUtils.isEmpty(loginSession)) {
            UserSessionManager.getInstance().updateUserInfo(JSON.parseObject(loginSession, UserLoginAction.UserInfo.class));
        }
        if (TextUtils.isEmpty(BaseRequest.getX_Session_ID())) {
            String sessionId = PreferenceUtils.getString2(MyApp.getAppContext(), "key_session_id");
            BaseRequest.setX_Session_ID(sessionId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        ActivityStackManager.getInstance().push(this);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        restoreInstanceState();
    }

    @Override
    public void showLoading() {
        OpenDialogManager.getInstance().showLoading(this);
    }

    @Override
    public void dismissLoading() {
        OpenDialogManager.getInstance().cancelLoading();
    }

    public LoadingView getLoading() {
        return this;
    }

    /**
     * Each call creates a new tag that is tracked until onDestroy cancels it.
     */
    public RequestTag getRequestTag() {
        RequestTag tag = new RequestTag();
        tags.add(tag);
        return tag;
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().removeActivity(this);
        // Cancels every pending request made with this activity's tags before the activity goes
        // away.
        for (RequestTag requestTag : tags) {
            RequestLauncher.cancelByTag(requestTag);
        }
        tags = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.f.a.b_2.b(this);
    }

    @Override
    protected void onResume() {
        CommonUtils2.expandRootView(this);
        super.onResume();
        // Records this as the foreground activity each time it resumes.
        MyApp.topActivity = this;
        b.f.a.b_2.c(this);
    }

    /**
     * Cancels the requests of the previous synchronized tag and returns a fresh one, so only
     * requests made with the latest tag stay live; tags is recreated if onDestroy has already
     * cleared it.
     */
    public RequestTag getSynchronizedTag() {
        if (synchronizedTag != null) {
            RequestLauncher.getInstance().cancelByTag(synchronizedTag);
            if (tags != null) {
                tags.remove(synchronizedTag);
            } else {
                tags = new ArrayList<>();
            }
        }
        synchronizedTag = new RequestTag();
        tags.add(synchronizedTag);
        return synchronizedTag;
    }

    protected void removerFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    /**
     * 当增加同类的fragment，只有一个fragment的动态添加
     */
    protected void replaceFragment(int viewId, Fragment fragment) {
        // Keeps the fragment's own tag when it has one, and otherwise uses the value of
        // d.a.a.a.e.a(32).
        replaceFragment(viewId, fragment, fragment.getTag() == null ? d.a.a.a.e.a(32) : fragment.getTag());
    }

    public void replaceFragment(int viewId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes the fragments already in viewId, leaving only this one in that
        // container.
        fragmentTransaction.replace(viewId, fragment, tag);
        fragmentTransaction.commit();
    }

    protected void addFragment(int viewId, Fragment fragment) {
        addFragment(viewId, fragment, fragment.getTag() == null ? d.a.a.a.e.a(32) : fragment.getTag());
    }

    public static String ACTIVITY_TRANSMIT_BUNDLE = "activity_transmit_bundle";

    /**
     * Does nothing unless UserLevels.isRealNameLevelAtLeast(1) holds. Otherwise it clears the push
     * alias and both the stored and the in-memory session, stops the file monitor if one is
     * running, shows a session-expired toast, posts CountEvent(-1) and opens LoginActivity.
     * Because the method is synchronized, calls from different threads run one after another.
     */
    public static synchronized void toLogin() {
        if (!UserLevels.isRealNameLevelAtLeast(1)) {
            return;
        }
        JPushInterface.deleteAlias(MyApp.getAppContext(), 0);
        PreferenceUtils.clearSession(LitePalApplication.getContext());
        UserSessionManager.getInstance().clearSession();
        Intent intent = new Intent(LitePalApplication.getContext(), LoginActivity.class);
        // NEW_TASK is required because the intent is started from an application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("LOGIN_REQ_TYPE", 1);
        if (ResourceManager.getInstance().getResourceMonitorService() != null) {
            ResourceManager.getInstance().getResourceMonitorService().removeFileMonitor();
        }
        ToastUtils.show(LitePalApplication.getContext(), "登录状态失效，请使用账号和密码登录！");
        UmsEventBusUtils.post(new CountEvent(-1));
        LitePalApplication.getContext().startActivity(intent);
    }

    public void checkVersionUpdate() {
        // mVersionName must be set before the request because UpdateListener compares against it;
        // exceptions from starting the request are ignored.
        mVersionName = DeviceUtils2.getAppVersionName(this);
        try {
            DynamicResourceManager.getInstance().updateClientUpdateList(new UpdateListener(this));
        } catch (Exception e) {
        }
    }

    final void upgrade() {
        // Needs mUpdateConfig with a max entry; message stays null when max has no description.
        String version = getResources().getString(R.string.label_version)
                + mUpdateConfig.getMax().getClientVersion();
        String message = null;
        if (UmsStringUtils.hasValue(mUpdateConfig.getMax().getDescription())) {
            message = getResources().getString(R.string.updateContent) + "\n"
                    + mUpdateConfig.getMax().getDescription();
        }
        // When a min entry exists and the current version is below it, the update is forced. For
        // example, current "1.0.0" against min "1.1.0" gives compareVersion -1, so a single-button
        // dialog leads to a download that exits the app if stopped. Otherwise the optional dialog
        // with now and later choices is shown.
        if (mUpdateConfig.getMin() != null && compareVersion(mVersionName, mUpdateConfig.getMin().getClientVersion()) < 0) {
            DialogUtils.showSingleButtonDialog(this, message, getResources().getString(R.string.upGrade), false, new DownloadDialogListener(this));
        } else {
            DialogUtils.showVersionDialog(BaseActivity.this,
                    version, message, getResources().getString(R.string.upGrade_immediately),
                    getResources().getString(R.string.upGrade_later), false, new UpgradeDialogListener(this));
        }
    }

    /**
     * Runs on the UI thread through UpgradeFailedOnError or UpgradeFailedOnNotFound after a failed
     * download.
     */
    final void upgradeFailed() {
        BasicDialog tempDialog = (BasicDialog) DialogUtils.showWarningDialog(this,
                getResources().getString(R.string.loadingError),
                false, getResources().getString(R.string.ok), null);
        tempDialog.show();
        tempDialog.refresh();
    }

    public boolean isQuickLoginSet() {
        // Preference keys are prefixed with the login mobile, so these flags are kept per account;
        // the result is true if fingerprint or gesture login is on.
        boolean isFingerSet = PreferenceUtils.getBoolean2(MyApp.getAppContext(), PreferenceUtils.getLoginMobile() + "key_finger_login_pwd_open");
        boolean isGestureSet = PreferenceUtils.getBoolean2(MyApp.getAppContext(), PreferenceUtils.getLoginMobile() + "key_gesture_login_pwd_open");
        return isFingerSet || isGestureSet;
    }

    @Override
    public void initTitleBar(TitleBarViews t) {
        // Sets the back icon's image and hides the top shadow, both through showTopShadow and by
        // setting its view to GONE.
        ImageView imgLeft = t.getBackIcon();
        showTopShadow(false);
        imgLeft.setImageResource(R.drawable.icon_back);
        t.getTopShadow().setVisibility(View.GONE);
    }
}
