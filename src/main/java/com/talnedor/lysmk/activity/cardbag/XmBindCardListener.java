/*
 * Completes card binding on ActivityAddBankCardGuide3. On success it marks the user as having a
 * pay password, upgrades the user level to 2, saves the session, posts a BankCardSelection for the
 * bound card and closes with RESULT_OK. On error it resets the timer and posts the same event
 * without closing.
 */
package com.talnedor.lysmk.activity.cardbag;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.event.BankCardSelection;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmBindCardAction;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.opensdk.util.UmsEventBusUtils;

class XmBindCardListener extends RequestListener<XmBindCardAction.Response> {
    final ActivityAddBankCardGuide3 activity;

    XmBindCardListener(ActivityAddBankCardGuide3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(XmBindCardAction.Response content) {
        this.activity.showToast(this.activity.getResources().getString(R.string.ppplugin_bindcard_success_prompt));
        UserSessionManager sessionManager = UserSessionManager.getInstance();
        sessionManager.getUserInfo().setHasSetPwd(true);
        sessionManager.getUserInfo().upgradeUserLevel(2);
        // Saving after both changes persists the updated flag and level together.
        sessionManager.saveSession();
        UmsEventBusUtils.post(new BankCardSelection(this.activity.bankCard, this.activity.pageFrom, 0));
        this.activity.setResult(-1);
        this.activity.finish();
    }

    @Override
    public void onError(RequestError e) {
        super.onError(e);
        this.activity.resetTimer();
        // Subscribers get the selection event on failure too, with the same arguments as on
        // success.
        UmsEventBusUtils.post(new BankCardSelection(this.activity.bankCard, this.activity.pageFrom, 0));
    }
}
