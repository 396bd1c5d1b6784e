/*
 * Copies the trimmed SMS code into LoginActivity.smsCode and refreshes the login button on every
 * change. It logs in automatically when a code was requested and the length is exactly 6, so
 * typing the sixth character triggers it.
 */
package com.talnedor.lysmk.activity.login;

import rx.functions.Action1;

class LoginCodeListener implements Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> {
    final LoginActivity activity;

    LoginCodeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent textChangeEvent) {
        activity.smsCode = textChangeEvent.text().toString().trim();
        activity.updateLoginButtonState();

        if (activity.verifyCodeRequested && activity.smsCode.length() == 6) {
            activity.checkPermissionAndLogin();
        }
    }
}
