/*
 * Copies the trimmed user name into LoginActivity.userName on every change, refreshes the login
 * button, and resets the verify-code button each time the name changes.
 */
package com.talnedor.lysmk.activity.login;

import rx.functions.Action1;

class LoginUserNameListener implements Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> {
    final LoginActivity activity;

    LoginUserNameListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent textChangeEvent) {
        activity.userName = textChangeEvent.text().toString().trim();
        activity.updateLoginButtonState();
        activity.resetVerifyCodeButton();
    }
}
