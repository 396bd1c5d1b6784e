/*
 * Drives timed callbacks through a main-looper Handler, using this object's hashCode as the
 * message code. start sets elapsedMillis to 0 when counting up or to maxMillis when counting down,
 * and posts the first message at once. scheduleNext queues the next message after delayMillis.
 * stop removes this timer's pending messages and then calls onStop.
 */
package com.talnedor.lysmk.util;

import android.os.Handler;
import android.os.Looper;

public class TickTimer {

    private Handler handler = new CounterHandler(this, Looper.getMainLooper());
    Direction order;
    private TickListener listener;
    long delayMillis = 0L;
    long maxMillis = 0l;
    long elapsedMillis = 0l;

    public TickTimer(long delay, long maxMillis, Direction direction, TickListener finishListener) {
        this.delayMillis = delay;
        this.listener = finishListener;
        this.order = direction;
        this.maxMillis = maxMillis;
    }

    /**
     * 结束计时自己回调
     */
    final void notifyStop() {
        if (listener != null)
            listener.onStop();
    }

    /**
     * 调用handler延时消息以保证下一次延时
     */
    final void scheduleNext() {
        handler.sendEmptyMessageDelayed(this.hashCode(), delayMillis);
    }

    /**
     * 调用start 开启计时
     */
    public void start() {
        if (order == Direction.ASC) {
            elapsedMillis = 0L;
        } else {
            elapsedMillis = maxMillis;
        }
        handler.sendEmptyMessage(this.hashCode());
    }

    /**
     * 调用stop终止计时
     */
    public void stop() {
        handler.removeMessages(this.hashCode());
        notifyStop();
    }

    final void notifyTick(long tickMillis) {
        if (listener != null)
            listener.onTick(tickMillis);
    }

    /**
     * 计时回调接口
     */
    public interface TickListener {
        public void onTick(long tickMillis);

        public void onStop();
    }

    public enum Direction {
        ASC, DESC
    }
}
