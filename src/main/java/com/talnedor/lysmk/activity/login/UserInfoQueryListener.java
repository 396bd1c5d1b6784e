/*
 * Handles the reply to doUserInfoQuery. On success it saves the returned user in the session
 * manager and preferences, sets the push alias and persists the session, then calls loginSucceed.
 */
package com.talnedor.lysmk.activity.login;

import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.util.PreferenceUtils;

class UserInfoQueryListener extends RequestListener<UserLoginAction.UserInfo> {
    private final LoginBaseActivity activity;

    UserInfoQueryListener(LoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserLoginAction.UserInfo response) {

        // 保存用户数据
        UserSessionManager.getInstance().setUserInfo(response);
        PreferenceUtils.putString(activity, "key_login_name", response.userName);
        PreferenceUtils.putString(activity, "key_login_mobile", response.mobile);
        PreferenceUtils.putString(activity, "key_login_mobile_fuzzy", response.mobileFuzzy);
        // 调用极光推送，处理用户别名
        activity.setAlias(response.userName);
        // Persisting after setUserInfo stores the fresh data rather than the restored session.
        UserSessionManager.getInstance().persistSession(activity);
        // 通知主页已经登录成功
        activity.loginSucceed();
    }

    @Override
    public void onError(RequestError error) {
        // A failed query still completes the login: loginSucceed runs without saving new info, and
        // the base error handling is not called.
        activity.loginSucceed();
    }
}
