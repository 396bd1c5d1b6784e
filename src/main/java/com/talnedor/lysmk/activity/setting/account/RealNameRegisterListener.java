/*
 * Applies a successful real-name registration. It copies the returned identity, level, blacklist
 * and frozen fields into the session's user info, persists the session when quick login is set,
 * and closes the activity with RESULT_OK. onError only delegates to the base class.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.app.Activity;

import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.PackAuthChecker;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.RealNameRegisterAction;

/**
 * 实名认证提交接口
 */
class RealNameRegisterListener extends RequestListener<RealNameRegisterAction.Response> {

    final RealNameCertificationActivity activity;

    RealNameRegisterListener(RealNameCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RealNameRegisterAction.Response response) {

        // Overwrites each listed session field with the response value, even when that value is
        // null. getUserInfo must return a user here.
        UserSessionManager.getInstance().getUserInfo().userUid = response.userUid;
        UserSessionManager.getInstance().getUserInfo().userName = response.userName;
        UserSessionManager.getInstance().getUserInfo().userRealName = response.userRealName;
        UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy = response.userRealNameFuzzy;
        UserSessionManager.getInstance().getUserInfo().mobile = response.mobile;
        UserSessionManager.getInstance().getUserInfo().mobileFuzzy = response.mobileFuzzy;
        UserSessionManager.getInstance().getUserInfo().certifId = response.certifId;
        UserSessionManager.getInstance().getUserInfo().certifIdFuzzy = response.certifIdFuzzy;
        UserSessionManager.getInstance().getUserInfo().realNameLevel = response.realNameLevel;
        UserSessionManager.getInstance().getUserInfo().realNameLevelName = response.realNameLevelName;
        UserSessionManager.getInstance().getUserInfo().blacklist = response.blacklist;
        UserSessionManager.getInstance().getUserInfo().frozen = response.frozen;
        // persistSession is called only when the activity reports quick login set. Otherwise the
        // changes are made only on the user info object.
        if (activity.isQuickLoginSet()) {
            UserSessionManager.getInstance().persistSession(activity);
        }
        // Marks success before finishing so the activity's onDestroy skips the PackAuthChecker
        // reset, then fires packCheckHandler.
        if (RealNameCertificationActivity.sDynamicClickSuccessCallback == PackAuthChecker.loginRequestCode) {
            activity.dynamicH5PageClickResultCode = Activity.RESULT_OK;
            PackAuthChecker.packCheckHandler.onAction();
        }
        // The result is set before finish so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(RequestError error) {
        super.onError(error);
    }
}
