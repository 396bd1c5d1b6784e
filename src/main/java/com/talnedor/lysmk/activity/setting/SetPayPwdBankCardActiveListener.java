/*
 * Handles the bank-card activation request from SetPayPwdActivity. Success shows a toast, marks
 * the cached user as having a pay password, sets user level 2, saves the session, posts
 * CountEvent(1) and closes the activity with RESULT_OK. An error leaves the activity open but
 * still posts CountEvent(1).
 */
package com.talnedor.lysmk.activity.setting;

import android.app.Activity;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.BankCardActiveAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

class SetPayPwdBankCardActiveListener extends RequestListener<BankCardActiveAction.Response> {
    final SetPayPwdActivity activity;

    SetPayPwdBankCardActiveListener(SetPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BankCardActiveAction.Response response) {
        this.activity.showToast(this.activity.getResources().getString(R.string.bank_card_active_success));
        final UserSessionManager manager = UserSessionManager.getInstance();
        manager.getUserInfo().setHasSetPwd(true);
        manager.getUserInfo().upgradeUserLevel(2);
        // The session is saved after both updates, so the stored copy holds the new flag and the
        // new level.
        manager.saveSession();
        UmsEventBusUtils.post(new CountEvent(1));
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public void onError(RequestError err) {
        super.onError(err);
        // Posted on both outcomes, so subscribers get the event whether activation succeeded or
        // failed.
        UmsEventBusUtils.post(new CountEvent(1));
    }
}
