/*
 * Only on a successful SMS code request, restarts FrozenAccountActivity's get-code button via
 * resetTime with 60 and verifyCodeInput, then shows the code-sent prompt; failures are left to
 * RequestListener.
 */
package com.talnedor.lysmk.activity.setting.account;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.SendSMSVerityCodeAction;

class SendSmsCodeListener extends RequestListener<SendSMSVerityCodeAction.Response> {

    SendSmsCodeListener(FrozenAccountActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(SendSMSVerityCodeAction.Response o) {
        activity.getCodeButton.resetTime(activity, 60, activity.verifyCodeInput, null);
        activity.showToast(R.string.ppplugin_getsmscode_ok_prompt);
    }

    final FrozenAccountActivity activity;
}
