/*
 * RxBinding text-change handler that copies the first password field, trimmed, into the screen's
 * oldPassword on every edit and then re-evaluates the button state.
 */
package com.talnedor.lysmk.activity.setting;

import rx.functions.Action1;

class FirstPwdInputAction implements Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> {
    final ChangeLoginPwdActivity activity;

    FirstPwdInputAction(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
        activity.oldPassword = event.text().toString().trim();
        activity.updateButtonState();
    }
}
