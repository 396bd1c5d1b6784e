/*
 * Stores the trimmed text of each change event as the activity's smsCode before calling its
 * updateSubmitState, so that call sees the new value.
 */
package com.talnedor.lysmk.activity.setting.account;

import rx.functions.Action1;

class SmsCodeInputHandler implements Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> {

    final BankAccountCertificationActivity activity;

    SmsCodeInputHandler(BankAccountCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
        activity.smsCode = event.text().toString().trim();
        activity.updateSubmitState();
    }
}
