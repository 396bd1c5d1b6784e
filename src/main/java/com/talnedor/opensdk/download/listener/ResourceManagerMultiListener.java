/*
 * Counts completed events across many updates. doInit sets how many events to expect and resets
 * the count, so it must come first. Each sendEventFinished adds one and reports the total percent,
 * and onFinish runs when the count reaches exactly that number.
 */
package com.talnedor.opensdk.download.listener;

import com.talnedor.opensdk.download.model.Resource;

/**
 * 多个更新事件的进度：doInit给出事件数，每个事件结束（或无法处理）计一次，全部结束后回调onFinish
 */
public abstract class ResourceManagerMultiListener {
    private int total;
    private int finished;

    public abstract void onTotalProgress(int percent);

    public abstract void onProgress(Resource resource, String key, int progress);

    public abstract void onUnableProcessError(String key, Exception e);

    public abstract void onFinish();

    public synchronized void doInit(int count) {
        total = count;
        finished = 0;
    }

    /**
     * A failed event still counts as finished, so the total can complete.
     */
    public void sendUnableProcessError(String key, Exception e) {
        onUnableProcessError(key, e);
        sendEventFinished();
    }

    public void sendEventFinished() {
        boolean done;
        int percent;
        synchronized (this) {
            finished++;
            // The percent is an integer capped at 100; for example, 2 of 3 gives 66. With no
            // expected events it reports 100.
            percent = total > 0 ? Math.min(100, finished * 100 / total) : 100;
            done = finished == total;
        }
        // Callbacks run outside the lock, so a slow listener does not hold up other threads
        // counting events.
        onTotalProgress(percent);
        if (done) {
            onFinish();
        }
    }
}
