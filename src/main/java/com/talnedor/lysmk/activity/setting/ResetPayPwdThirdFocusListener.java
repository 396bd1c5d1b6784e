/*
 * Touch handler that moves focus to ResetPayPwdActivity's userPwdInput; returning false leaves the
 * touch unconsumed, so normal touch handling continues.
 */
package com.talnedor.lysmk.activity.setting;

import android.view.MotionEvent;
import android.view.View;

class ResetPayPwdThirdFocusListener implements View.OnTouchListener {
    final ResetPayPwdActivity activity;

    ResetPayPwdThirdFocusListener(ResetPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.userPwdInput.requestFocus();
        return false;
    }
}
