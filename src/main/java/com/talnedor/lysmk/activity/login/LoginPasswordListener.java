package com.talnedor.lysmk.activity.login;

import rx.functions.Action1;

class LoginPasswordListener implements Action1<com.jakewharton.rxbinding.b.b_2> {
    final LoginActivity activity;

    LoginPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(com.jakewharton.rxbinding.b.b_2 textChangeEvent) {
        // Stores the trimmed password and refreshes the login button state.
        activity.password = textChangeEvent.b().toString().trim();
        activity.updateLoginButtonState();
    }
}
