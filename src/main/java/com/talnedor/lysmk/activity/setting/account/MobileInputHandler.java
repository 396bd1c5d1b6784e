/*
 * Stores the trimmed text of each change event as the activity's mobile before calling its
 * updateVerifyButtonState, so that call sees the new value.
 */
package com.talnedor.lysmk.activity.setting.account;

import rx.functions.Action1;

class MobileInputHandler implements Action1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent> {

    final BankAccountCertificationActivity activity;

    MobileInputHandler(BankAccountCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
        activity.mobile = event.text().toString().trim();
        activity.updateVerifyButtonState();
    }
}
