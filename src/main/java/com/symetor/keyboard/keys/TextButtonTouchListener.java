/*
 * Gives the text button press feedback by halving its alpha on touch down and restoring it on
 * release or cancel.
 */
package com.symetor.keyboard.keys;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the button while it is held.
 */
class TextButtonTouchListener implements View.OnTouchListener {
    final TextViewButton button;
    final String text;

    TextButtonTouchListener(TextViewButton button, String text) {
        this.button = button;
        this.text = text;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            button.setAlpha(0.5f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            button.setAlpha(1f);
        }
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }
}
