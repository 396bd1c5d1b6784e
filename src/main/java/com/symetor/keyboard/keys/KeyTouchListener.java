/*
 * Passes each touch action with the key's code and value to the key's handleTouch.
 */
package com.symetor.keyboard.keys;

import android.view.MotionEvent;
import android.view.View;

class KeyTouchListener implements View.OnTouchListener {
    final Key key;

    KeyTouchListener(Key key) {
        this.key = key;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        key.handleTouch(event.getAction(), key.mKeyCode, key.keyValue);
        // Returning false leaves the event unconsumed, so click listeners still fire.
        return false;
    }
}
