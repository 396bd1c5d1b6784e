/*
 * Clears the picker's decrementing flag on finger-up or cancel, which stops AutoRepeatTask from
 * reposting itself; it returns false so the touched view still handles the event normally.
 */
package com.talnedor.lysmk.view;

import android.view.MotionEvent;
import android.view.View;

class DecrementTouchListener implements View.OnTouchListener {
    final CustomNumberPicker picker;

    DecrementTouchListener(CustomNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.picker.decrementing && (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)) {
            this.picker.decrementing = false;
        }
        return false;
    }
}
