/*
 * Sends users to a login screen and completes the login flow that the login activities share.
 * jumpLogin chooses the screen from saved preferences and passes the cancel behaviour as extras,
 * which onCreate reads back into flag and backHomeIndex for goHome. After a login,
 * postLoginSucceed stores the user and may show a quick-login prompt; the quick-login branch and
 * both dialog buttons end in loginSucceed, which sets RESULT_OK and finishes. A static marker
 * carries an H5-page login request across activities, and onDestroy resets the pack checkers if
 * the activity closes while that marker is still set and no login has happened.
 */
package com.talnedor.lysmk.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.MainActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.setting.AccountSecurityActivity;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.PackAuthChecker;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.net.NetWorkRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestTag;
import com.talnedor.lysmk.net.action.UserInfoAction;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.CommonUtils2;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.weex.module.UmsXmsmkModule;

public class LoginBaseActivity extends BaseActivity {

    public static final String LOGIN_CANCEL_TYPE = "LOGIN_REQ_TYPE";
    /**
     * Values for the cancel-type extra: 0 leaves goHome idle, and 1 makes it open MainActivity.
     */
    public static final int LOGIN_CANCEL_TYPE_DO_NOTHING = 0;
    public static final int LOGIN_CANCEL_TYPE_BACK_HOME = 1;
    public static final String LOGIN_CANCEL_BACK_HOME_INDEX = "LOGIN_CANCEL_BACK_HOME_INDEX";
    /**
     * Static, so the value set by jumpLogin on the calling screen is still there in the login
     * activity it starts; it goes back to 0 once handled.
     */
    protected static int sDynamicClickSuccessCallback; //点击H5页面触发登录时的回调标记

    protected int flag = 0;
    protected int backHomeIndex = 0;

    /**
     * Only loginSucceed sets this, to RESULT_OK; onDestroy reads 0 as a login that was abandoned.
     */
    protected int dynamicH5PageClickResultCode = 0; //是点击H5页面后的登录操作时回调

    /**
     * Uses reqType 0 (LOGIN_CANCEL_TYPE_DO_NOTHING) and backHomeIndex 0, so cancelling leaves the
     * user where they were.
     */
    public static void jumpLogin(Activity context, int requestCode) {
        jumpLogin(context, requestCode, 0, 0);
    }

    /**
     * The marker is stored before the launch so the started activity can compare it with
     * PackAuthChecker.loginRequestCode.
     */
    public static void jumpLogin(Activity context, int requestCode, int jumpSuccessCallback) {
        sDynamicClickSuccessCallback = jumpSuccessCallback;
        jumpLogin(context, requestCode);
    }

    public static void jumpLogin(Activity context, int requestCode, int reqType, int backHomeIndex) {
        Intent intent = new Intent();
        String sessionId = PreferenceUtils.getString2(context, "key_session_id");
        // With a saved session id, the screen follows per-account flags whose keys are the login
        // mobile plus a suffix; without one, LoginActivity is always used.
        if (!TextUtils.isEmpty(sessionId)) {
            boolean isOpenBothSecurityPassWord = PreferenceUtils.getBoolean2(context, PreferenceUtils.getLoginMobile()+"key_finger_login_pwd_open")
                    && PreferenceUtils.getBoolean2(context, PreferenceUtils.getLoginMobile()+"key_gesture_login_pwd_open");
            // Fingerprint and gesture both on opens the gesture screen with a "both" extra.
            // Fingerprint alone opens FingerLoginActivity, gesture alone opens the gesture screen,
            // and neither falls back to LoginActivity.
            if (isOpenBothSecurityPassWord) {
                intent.putExtra("both", "both");
                intent.setClass(context, GestureLoginActivity.class);

            } else if (PreferenceUtils.getBoolean2(context, PreferenceUtils.getLoginMobile()+"key_finger_login_pwd_open")) {
                intent.setClass(context, FingerLoginActivity.class);

            } else if (PreferenceUtils.getBoolean2(context, PreferenceUtils.getLoginMobile()+"key_gesture_login_pwd_open")) {
                intent.setClass(context, GestureLoginActivity.class);
            } else {
                intent.setClass(context, LoginActivity.class);
            }
        } else {
            intent.setClass(context, LoginActivity.class);
        }
        intent.putExtra(LOGIN_CANCEL_TYPE, reqType);
        intent.putExtra(LOGIN_CANCEL_BACK_HOME_INDEX, backHomeIndex);
        // Started for result so the caller receives the RESULT_OK that loginSucceed sets.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * The session is restored first because the request takes userName and userUid from it. The
     * reply is handled by UserInfoQueryListener.
     */
    protected void doUserInfoQuery() {
        // 读取session
        UserSessionManager.getInstance().restoreSession();

        UserInfoAction.Params params = new UserInfoAction.Params();
        params.userName = UserSessionManager.getInstance().getUserInfo().userName;
        params.uid = UserSessionManager.getInstance().getUserInfo().userUid;
        NetWorkRequest req = new NetWorkRequest<>(params, new RequestTag(), new UserInfoQueryListener(this));
        RequestLauncher.getInstance().doPost(req);
    }

    /**
     * Acts only when the cancel type is BACK_HOME; an index of 0 adds no targetFragment extra.
     */
    public void goHome() {
        if (flag == LoginBaseActivity.LOGIN_CANCEL_TYPE_BACK_HOME) {
            Intent intent = new Intent(this, MainActivity.class);
            if (backHomeIndex != 0) {
                intent.putExtra("targetFragment", backHomeIndex);
            }
            startActivity(intent);
        }
    }

    protected void loginSucceed() {
        UmsEventBusUtils.post(new CountEvent(-1));
        // The alias is the user name now held by UserSessionManager, so updateUserInfo or
        // setUserInfo must run before this method.
        setAlias(UserSessionManager.getInstance().getUserInfo().userName);

        setResult(RESULT_OK);

        //判断是否是点击H5页面后的登录操作
        if(sDynamicClickSuccessCallback == PackAuthChecker.loginRequestCode) {
            dynamicH5PageClickResultCode = RESULT_OK;
            sDynamicClickSuccessCallback = 0;
            // The method reference binds packCheckHandler now; onAction runs 300 ms later on this
            // thread's Looper, after finish has been called.
            new Handler().postDelayed(PackAuthChecker.packCheckHandler::onAction, 300);
        }

        // finish comes after setResult so the caller of startActivityForResult receives RESULT_OK.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then goHome may open MainActivity.
        super.onBackPressed();
        goHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to DO_NOTHING and 0, so an activity not started through jumpLogin
        // never goes home on back.
        flag = getIntent().getIntExtra(LOGIN_CANCEL_TYPE, LOGIN_CANCEL_TYPE_DO_NOTHING);
        backHomeIndex = getIntent().getIntExtra(LOGIN_CANCEL_BACK_HOME_INDEX, 0);

    }

    /**
     * Stores the user in the session manager, and the login name and both mobile values in
     * preferences, before it decides how to persist the session.
     */
    public void postLoginSucceed(UserLoginAction.UserInfo userInfo) {
        UserSessionManager.getInstance().updateUserInfo(userInfo);

        PreferenceUtils.putString(this, "key_login_name", userInfo.userName);
        PreferenceUtils.putString(this, "key_login_mobile", userInfo.mobile);
        PreferenceUtils.putString(this, "key_login_mobile_fuzzy", userInfo.mobileFuzzy);

        // Without quick login, the session is persisted only when the remember-password flag is
        // set, and the prompt decides what happens next; with quick login, the session is always
        // persisted.
        if (!isQuickLoginSet()) {
            boolean isRemember = PreferenceUtils.getBoolean2(MyApp.getAppContext(), "key_remember_pwd");
            if (isRemember) {
                UserSessionManager.getInstance().persistSession(this);
            }
            // The dialog's right button marks the tip as shown and finishes the login.
            showQuickLoginDialog((dialog, which) -> {
                PreferenceUtils.putBoolean(this, "key_login_tip", true);
                dialog.dismiss();
                //跳转主页
                loginSucceed();
            });
        } else {
            UserSessionManager.getInstance().persistSession(this);
            //跳转主页
            loginSucceed();
        }

    }

    /**
     * The left button opens AccountSecurityActivity and then also calls loginSucceed, so this
     * screen finishes behind it.
     */
    protected void showQuickLoginDialog(DialogInterface.OnClickListener rightButtonListener) {
        DialogUtils.showTwoButtonDialog(this, getString(R.string.set_finger_tips),
                getString(R.string.go_to_set), getString(R.string.no_need),
                (dialog, which) -> {
                    PreferenceUtils.putBoolean(this, "key_login_tip", true);
                    // For an H5-page login, the marker moves to the security screen as an extra
                    // and is cleared here, so loginSucceed skips its own delayed pack action.
                    if (sDynamicClickSuccessCallback != PackAuthChecker.loginRequestCode) {
                        startActivity(new Intent(this, AccountSecurityActivity.class));
                    } else {
                        startActivity(new Intent(this, AccountSecurityActivity.class)
                                .putExtra("key_dynamic_click_success", PackAuthChecker.loginRequestCode));
                        sDynamicClickSuccessCallback = 0;
                    }
                    //跳转主页
                    loginSucceed();
                }, rightButtonListener, false);
    }

    @Override
    protected void onDestroy() {
        // Together these mean the login came from an H5 page and loginSucceed did not handle it,
        // so the pack check state and module state are reset and the marker is cleared.
        if (sDynamicClickSuccessCallback == PackAuthChecker.loginRequestCode &&
                dynamicH5PageClickResultCode == 0) {
            PackAuthChecker.reset();
            UmsXmsmkModule.reset();
            sDynamicClickSuccessCallback = 0;
        }
        super.onDestroy();
    }

    /**
     * 接口上传alias
     *
     * @param alias 别名
     */
    public void setAlias(String alias) {
        // Only names that pass isValidUsername reach JPush; the 0 is the sequence argument of
        // setAlias.
        if (CommonUtils2.isValidUsername(alias)) {
            JPushInterface.setAlias(MyApp.getAppContext(), 0, alias);
        }
    }
}
