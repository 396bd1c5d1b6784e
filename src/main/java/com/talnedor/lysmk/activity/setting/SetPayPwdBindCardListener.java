/*
 * Handles the bind-card request from SetPayPwdActivity. Success shows a toast, marks the cached
 * user as having a pay password at level 2, saves the session, posts a BankCardSelection built
 * from the activity's bankCard and pageFrom, and finishes with RESULT_OK. An error posts the same
 * event and finishes without setting a result.
 */
package com.talnedor.lysmk.activity.setting;

import android.app.Activity;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.event.BankCardSelection;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmBindCardAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

class SetPayPwdBindCardListener extends RequestListener<XmBindCardAction.Response> {
    final SetPayPwdActivity activity;

    SetPayPwdBindCardListener(SetPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(XmBindCardAction.Response response) {
        this.activity.showToast(this.activity.getResources().getString(R.string.ppplugin_bindcard_success_prompt));
        UserSessionManager userSessionManager = UserSessionManager.getInstance();
        userSessionManager.getUserInfo().setHasSetPwd(true);
        userSessionManager.getUserInfo().upgradeUserLevel(2);
        userSessionManager.saveSession();
        // The event carries the activity's bankCard and pageFrom with a final argument of 0, and
        // it is sent on both success and error.
        UmsEventBusUtils.post(new BankCardSelection(this.activity.bankCard, this.activity.pageFrom, 0));
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public void onError(RequestError err) {
        super.onError(err);
        UmsEventBusUtils.post(new BankCardSelection(this.activity.bankCard, this.activity.pageFrom, 0));
        // No result is set on this path, so the caller sees RESULT_CANCELED unless a result was
        // set earlier.
        this.activity.finish();
    }

}
