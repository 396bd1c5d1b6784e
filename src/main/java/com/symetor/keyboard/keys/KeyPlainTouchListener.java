/*
 * Passes each touch action and the key's code, with no value, to the key's handleTouch.
 */
package com.symetor.keyboard.keys;

import android.view.MotionEvent;
import android.view.View;

class KeyPlainTouchListener implements View.OnTouchListener {
    final Key key;

    KeyPlainTouchListener(Key key) {
        this.key = key;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        key.handleTouch(event.getAction(), key.mKeyCode, null);
        // Returning false leaves the event unconsumed, so click handling still runs.
        return false;
    }
}
