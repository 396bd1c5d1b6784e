/*
 * Listener for the SMS verification-code request of CheckAccountMobileActivity; a success needs no
 * action, while an error stops the activity's countdownHelper.
 */
package com.talnedor.lysmk.activity.setting;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;

class CheckAccountMobileSendCodeListener extends RequestListener<SendSMSVerityCodeAction.Response> {
    final CheckAccountMobileActivity activity;

    CheckAccountMobileSendCodeListener(CheckAccountMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        // The base handler runs first, so the default error reporting still happens before the
        // countdown is stopped.
        super.onError(error);
        this.activity.countDownHelper.stop();
    }

    @Override
    public void onSuccess(SendSMSVerityCodeAction.Response response) {
    }

}
