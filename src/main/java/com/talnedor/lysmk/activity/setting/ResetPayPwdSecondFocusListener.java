/*
 * Touch handler that moves focus to ResetPayPwdActivity's confirmInput; returning false leaves the
 * touch unconsumed, so normal touch handling continues.
 */
package com.talnedor.lysmk.activity.setting;

import android.view.MotionEvent;
import android.view.View;

class ResetPayPwdSecondFocusListener implements View.OnTouchListener {
    final ResetPayPwdActivity activity;

    ResetPayPwdSecondFocusListener(ResetPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.confirmInput.requestFocus();
        return false;
    }
}
