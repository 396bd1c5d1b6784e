/*
 * Handles the result of the real-name registration request sent from the bank account
 * certification screen. On success it copies the returned identity, contact and account status
 * fields into the shared user info. It then persists the session when quick login is set and
 * triggers the pending pack-auth check when the screen was opened with that login request code.
 * Finally it raises the user level to 2, saves the session and closes the screen with RESULT_OK.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.app.Activity;

import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.PackAuthChecker;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.RealNameRegisterAction;

class BankAccountRealNameRegisterListener extends RequestListener<RealNameRegisterAction.Response> {
    final BankAccountCertificationActivity activity;
    BankAccountRealNameRegisterListener(BankAccountCertificationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(RealNameRegisterAction.Response response) {
        // save user info.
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

        if(activity.isQuickLoginSet()){
            UserSessionManager.getInstance().persistSession(activity);
        }

        // The activity's result code is set to RESULT_OK before onAction runs, and only when the
        // static callback code equals the pack-auth login request code.
        if(BankAccountCertificationActivity.sDynamicClickSuccessCallback == PackAuthChecker.loginRequestCode){
            activity.dynamicH5PageClickResultCode = Activity.RESULT_OK;
            PackAuthChecker.packCheckHandler.onAction();
        }

        // upgrade session
        UserSessionManager userSessionManager = UserSessionManager.getInstance();
        // The upgrade to level 2 is written after the copied fields, and saveSession then stores
        // both.
        userSessionManager.getUserInfo().upgradeUserLevel(2);
        userSessionManager.saveSession();
        // register success
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
    @Override
    public void onError(RequestError error) {
        super.onError(error);
    }
}
