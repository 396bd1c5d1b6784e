/*
 * RxBinding text-change callback that stores the trimmed text of the third pay-password field in
 * confirmPayPwd and has the activity re-check its confirm button.
 */
package com.talnedor.lysmk.activity.setting;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.functions.Action1;

class ChangePayPwdThirdInputAction implements Action1<TextViewTextChangeEvent> {

    final ChangePayPwdActivity activity;

    ChangePayPwdThirdInputAction(ChangePayPwdActivity activity) {
        this.activity = activity;
    }
    @Override
    public void call(TextViewTextChangeEvent textChangeEvent) {
        // Trimming means input made only of whitespace is stored as an empty string.
        this.activity.confirmPayPwd = textChangeEvent.text().toString().trim();
        this.activity.updateConfirmButton();
    }
}
