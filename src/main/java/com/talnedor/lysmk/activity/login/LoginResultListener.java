/*
 * Handles the login response for the invite-certification screen. On success it saves the
 * remember-password choice from the activity's intent and passes the user info to
 * postLoginSucceed. An error that carries a response code and body is sorted by code: 600 opens a
 * confirmation dialog, and any other code shows the server message and clears the user session. An
 * error without these shows the generic request message.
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

/**
 * 登录响应回调
 * <p>
 */
class LoginResultListener extends RequestListener<UserLoginAction.UserInfo> {

    /** 回调拥有者 */
    final InviteCertificationActivity activity;

    /**
     * 初始化此回调
     *
     * @param activity 回调拥有者
     */
    LoginResultListener(InviteCertificationActivity activity) {
        this.activity = activity;
    }

    /* (非 Javadoc)
     * <p>Title: onSuccess</p>
     * <p>Description: </p>
     * @param userInfo 用户信息
     * @see RequestListener#onSuccess(BaseResponse)
     */
    @Override
    public void onSuccess(UserLoginAction.UserInfo userInfo) {
        //保存是否记住密码状态
        PreferenceUtils.putBoolean(MyApp.getAppContext(),"key_remember_pwd",activity.getIntent().getBooleanExtra("key_remember_pwd", false));
        activity.postLoginSucceed(userInfo);
    }

    /* (非 Javadoc)
     * <p>Title: onError</p>
     * <p>Description: </p>
     * @param error 错误信息
     * @see com.talnedor.lysmk.net.RequestListener#onError(RequestError)
     */
    @Override
    public void onError(RequestError error) {
        // nothing
    }

    /* (非 Javadoc)
     * <p>Title: onError</p>
     * <p>Description: </p>
     * @param error 异常信息
     * @param requestError 错误信息
     * @see com.talnedor.lysmk.net.RequestListener#onError(VolleyError, RequestError)
     */
    @Override
    public void onError(VolleyError error, RequestError requestError) {
        // The detailed branch needs a VolleyError with a non-empty respCode and a base response;
        // otherwise only requestError's message is shown.
        if (error == null || TextUtils.isEmpty(error.respCode)
                || error.getBaseResponse() == null) {
            activity.showToast(requestError.getErrorMsg());
            return;
        }

        // The error body is cast to UserInfo, and its masked mobile is stored in the activity's
        // phoneNo before any code is checked.
        UserLoginAction.UserInfo userInfo = (UserLoginAction.UserInfo) error.getBaseResponse();
        activity.phoneNo = userInfo.mobileFuzzy;
        String errCode = error.respCode;
        // respCode is parsed as a decimal integer, so a non-numeric code throws
        // NumberFormatException.
        int code = Integer.parseInt(errCode);
        if (code == 600) {
            activity.showConfirmDialog(activity
                    .getString(R.string.text_login_on_other_device));
        }  else if (code == 401){
            // Code 401 and the other codes both show errMsg and clear the session; the only
            // difference is the order of the two steps.
            activity.showToast(error.errMsg);
            // 清空session
            UserSessionManager.getInstance().clearSession();
        }  else{
            // 清空session
            UserSessionManager.getInstance().clearSession();
            activity.showToast(error.errMsg);
        }
    }
}
