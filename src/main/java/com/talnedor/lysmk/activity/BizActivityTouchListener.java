/*
 * Reloads the host's web view each time a touch ends with ACTION_UP. It returns false, so the
 * event is not consumed and the view still handles it.
 */
package com.talnedor.lysmk.activity;

import android.view.MotionEvent;
import android.view.View;

class BizActivityTouchListener implements View.OnTouchListener {

    final DynamicBizActivity host;

    BizActivityTouchListener(DynamicBizActivity host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            host.webView.reload();
        }
        return false;
    }
}
