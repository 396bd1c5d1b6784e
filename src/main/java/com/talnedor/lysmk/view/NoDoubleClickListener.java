package com.talnedor.lysmk.view;

import android.view.View;

/**
 * Passes a click on only when the button's delay has passed since the last one.
 */
class NoDoubleClickListener implements View.OnClickListener {
    final NoDoubleClickButton button;
    final View.OnClickListener listener;

    NoDoubleClickListener(NoDoubleClickButton button, View.OnClickListener listener) {
        this.button = button;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - button.lastClickTime >= button.delayTime) {
            button.lastClickTime = now;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
