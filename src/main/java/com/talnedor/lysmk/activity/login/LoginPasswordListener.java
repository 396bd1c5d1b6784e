/*
 * Copies the trimmed password text into LoginActivity.password on every change, then refreshes the
 * login button so it matches the current input.
 */
package com.talnedor.lysmk.activity.login;

import rx.functions.Action1;

class LoginPasswordListener implements Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> {
    final LoginActivity activity;

    LoginPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent textChangeEvent) {
        activity.password = textChangeEvent.text().toString().trim();
        activity.updateLoginButtonState();
    }
}
