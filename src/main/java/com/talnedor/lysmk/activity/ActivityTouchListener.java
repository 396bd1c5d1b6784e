/*
 * Touch listener tied to a DynamicBizActivity that never consumes touches, because onTouch always
 * returns false and normal view handling continues.
 */
package com.talnedor.lysmk.activity;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener{
    final DynamicBizActivity activity;

    ActivityTouchListener(DynamicBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
