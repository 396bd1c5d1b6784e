package com.talnedor.lysmk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Drives a TickTimer: each message reports the current value, then moves it one step and either
 * schedules the next tick or stops once the range is passed.
 */
class CounterHandler extends Handler {
    final TickTimer timer;

    CounterHandler(TickTimer timer, Looper looper) {
        super(looper);
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        timer.notifyTick(timer.elapsedMillis);
        if (timer.order == TickTimer.Direction.ASC) {
            timer.elapsedMillis += timer.delayMillis;
            if (timer.elapsedMillis > timer.maxMillis) {
                timer.stop();
                return;
            }
        } else {
            timer.elapsedMillis -= timer.delayMillis;
            if (timer.elapsedMillis < 0) {
                timer.stop();
                return;
            }
        }
        timer.scheduleNext();
    }
}
