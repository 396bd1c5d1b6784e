/*
 * Touch handler that moves focus to SetPayPwdActivity's passwordInput; returning false leaves the
 * touch unconsumed, so normal touch handling continues.
 */
package com.talnedor.lysmk.activity.setting;

import android.view.MotionEvent;
import android.view.View;

class SetPayPwdFirstFocusListener implements View.OnTouchListener {

    final SetPayPwdActivity activity;

    SetPayPwdFirstFocusListener(SetPayPwdActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.passwordInput.requestFocus();
        return false;
    }
}
