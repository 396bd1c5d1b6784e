/*
 * Holds the current user's login info in memory and moves it and the session id to and from
 * preferences through PreferenceUtils. persistSession saves the session id from BaseRequest and
 * the user info as JSON. restoreSession reads them back only when fingerprint or gesture login is
 * switched on for the stored mobile. clearSession resets both in memory, and getUserInfo replaces
 * a null value with a fresh empty UserInfo.
 */
package com.talnedor.lysmk.app.manager;

import android.content.Context;
import android.text.TextUtils;

import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.util.JsonUtils2;
import com.talnedor.lysmk.util.PreferenceUtils;
import com.talnedor.lysmk.net.BaseRequest;
import com.talnedor.lysmk.net.action.UserLoginAction;

import org.litepal.LitePalApplication;

/**
 * 用户管理器,保存session和当前用户信息
 */

public class UserSessionManager implements LifecycleManager {
    private static UserSessionManager instance;

    public synchronized static UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
        }
        return instance;
    }

    private UserLoginAction.UserInfo userInfo;
    public static boolean loggedIn;

    @Override
    public void init() {
        // Installs an empty UserInfo rather than leaving the field null.
        setUserInfo(new UserLoginAction.UserInfo());
    }

    @Override
    public void destroy() {

    }

    public void restoreSession() {
        String loginInfo = PreferenceUtils.getString2(MyApp.getAppContext(),"key_session_login");
        // Flag keys are the login mobile followed by a fixed suffix, so each mobile number has its
        // own fingerprint and gesture settings.
        boolean isFingerLogin = PreferenceUtils.getBoolean2(MyApp.getAppContext(),PreferenceUtils.getLoginMobile()+ "key_finger_login_pwd_open");
        boolean isGestureLogin = PreferenceUtils.getBoolean2(MyApp.getAppContext(),PreferenceUtils.getLoginMobile()+ "key_gesture_login_pwd_open");
        // Restores only when the saved login JSON is non-empty and at least one quick-login flag
        // is on; otherwise the in-memory state is unchanged.
        if (!TextUtils.isEmpty(loginInfo)&&(isFingerLogin||isGestureLogin)){
            setUserInfo(JsonUtils2.parseJsonAs(loginInfo, UserLoginAction.UserInfo.class));
            // The session id is restored together with the user info, so requests carry the
            // matching session.
            BaseRequest.setX_Session_ID(PreferenceUtils.getString2(MyApp.getAppContext(),"key_session_id"));
        }
    }

    public void persistSession(Context context) {
        PreferenceUtils.putString(context,"key_session_id",BaseRequest.getX_Session_ID());
        // Goes through getUserInfo, so an empty UserInfo is stored when none was set.
        PreferenceUtils.putString(context,"key_session_login",JsonUtils2.toJsonString(getUserInfo()));
    }

    public void clearSession() {
        setUserInfo(new UserLoginAction.UserInfo());
        // Resets the request session id to null along with the user info.
        BaseRequest.setX_Session_ID(null);
    }

    public void setUserInfo(UserLoginAction.UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void updateUserInfo(UserLoginAction.UserInfo userInfo) {
        setUserInfo(userInfo);
    }

    public UserLoginAction.UserInfo getUserInfo() {
        if (userInfo == null) {
            init();
        }
        return userInfo;
    }

    public void saveSession() {
        // Writes only the user info JSON, not the session id, using the LitePal context.
        PreferenceUtils.putString(LitePalApplication.getContext(),"key_session_login",JsonUtils2.toJsonString(getUserInfo()));
    }
}
