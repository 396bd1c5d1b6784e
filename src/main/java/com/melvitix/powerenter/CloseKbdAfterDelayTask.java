/*
 * Delayed close step posted once a keystroke brings the input to maximum length with close-on-max
 * on; it ends the keyboard the same way the confirm key does.
 */
package com.melvitix.powerenter;

import android.content.Intent;

class CloseKbdAfterDelayTask implements Runnable {

    final KbdTouchListener touchListener;

    CloseKbdAfterDelayTask(KbdTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.activity.active = false;
        Intent intent1 = new Intent();
        intent1.setAction("com.melvitix.powerenter.action.Send_msg");
        intent1.putExtra("PEKbdName", touchListener.activity.editTextName);
        intent1.putExtra("PEKbdInfo", "CloseInfo");
        intent1.putExtra("PEKbdTouch", false);
        // PEKbdTouch false tells receivers that the close did not come from an outside touch.
        touchListener.activity.sendBroadcast(intent1);
        touchListener.activity.finish();
    }
}
