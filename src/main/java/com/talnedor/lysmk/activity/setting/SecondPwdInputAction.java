package com.talnedor.lysmk.activity.setting;

import rx.functions.Action1;

/**
 * On each text event, stores the event's trimmed b() text as newPassword and refreshes the button
 * state.
 */
class SecondPwdInputAction implements Action1<com.jakewharton.rxbinding.b.b_2> {
    final ChangeLoginPwdActivity activity;

    SecondPwdInputAction(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(com.jakewharton.rxbinding.b.b_2 event) {
        activity.newPassword = event.b().toString().trim();
        activity.updateButtonState();
    }
}
