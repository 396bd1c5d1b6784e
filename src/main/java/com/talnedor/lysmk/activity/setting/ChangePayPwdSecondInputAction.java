package com.talnedor.lysmk.activity.setting;

import com.jakewharton.rxbinding.b.b_2;

import rx.functions.Action1;

class ChangePayPwdSecondInputAction implements Action1<b_2> {

    final ChangePayPwdActivity activity;

    ChangePayPwdSecondInputAction(ChangePayPwdActivity activity) {
        this.activity = activity;
    }
    @Override
    public void call(b_2 textChangeEvent) {
        // The value is trimmed, so whitespace-only input counts as empty; each edit re-checks the
        // confirm button.
        this.activity.newPayPwd = textChangeEvent.b().toString().trim();
        this.activity.updateConfirmButton();
    }
}
