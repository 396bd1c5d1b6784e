/*
 * Handles the reply to LoginActivity's login request. On success it saves the remember-password
 * flag and the typed account, then calls postLoginSucceed. A failure carrying a server code and
 * response body is sorted by that code; any other failure only shows the request error.
 */
package com.talnedor.lysmk.activity.login;

import android.text.TextUtils;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.UserLoginAction;
import com.talnedor.lysmk.net.volley.VolleyError;
import com.talnedor.lysmk.util.PreferenceUtils;

class LoginResultListener2 extends RequestListener<UserLoginAction.UserInfo> {
    final LoginActivity activity;

    LoginResultListener2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserLoginAction.UserInfo data) {
        PreferenceUtils.putBoolean(MyApp.getAppContext(),
                "key_remember_pwd", activity.rememberPassword);
        activity.saveInputMessage(data);
        activity.postLoginSucceed(data);
    }

    @Override
    public void onError(VolleyError volleyError, RequestError requestError) {
        // Both a response code and a parsed body are needed, because the masked mobile comes from
        // that body.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.respCode)
                && volleyError.getBaseResponse() != null) {
            UserLoginAction.UserInfo response =
                    (UserLoginAction.UserInfo) volleyError.getBaseResponse();
            String mobile = response.mobileFuzzy; //masked mobile number

            // respCode must be numeric; Integer.parseInt throws NumberFormatException otherwise.
            int code = Integer.parseInt(volleyError.respCode);
            // 600 and 602 both open the conflict dialog with the masked mobile and differ only in
            // the message. The code goes along so handleLoginConflict can pick the next screen.
            if (code == 600) { //在其他设备上登录
                activity.showLoginConflictDialog(activity.getString(R.string.text_login_on_other_device), mobile, code);
            } else if (code == 602) {
                activity.showLoginConflictDialog(activity.getString(R.string.text_login_with_invite), mobile, code);
            } else if (code == 401) {
                activity.showToast(volleyError.errMsg);
                UserSessionManager.getInstance().clearSession();
            } else {
                UserSessionManager.getInstance().clearSession();
                activity.showToast(volleyError.errMsg);
            }
        } else {
            activity.showToast(requestError.getErrorMsg());
        }
    }

    @Override
    public void onError(RequestError error) {
        // errors are handled in onError(VolleyError, RequestError)
    }
}
