/*
 * A handler on the main looper that processes messages at once while running. While paused, it
 * keeps copies of the messages that the subclass's storeMessage accepts and drops the rest. resume
 * re-sends the kept copies in their arrival order.
 */
package com.talnedor.opensdk.load.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面的消息处理：暂停期间的消息由 storeMessage 决定是否保留，恢复后再处理
 */
public abstract class PauseHandler extends Handler {
    private final List<Message> buffer = new ArrayList<>();
    private boolean paused;

    public PauseHandler() {
        super(Looper.getMainLooper());
    }

    public final synchronized void pause() {
        paused = true;
    }

    public final synchronized void resume() {
        paused = false;
        while (!buffer.isEmpty()) {
            // The copies go back through the queue and so pass through handleMessage again; if
            // pause is called before they are dispatched, storeMessage decides on each of them
            // again.
            sendMessage(buffer.remove(0));
        }
    }

    protected abstract boolean storeMessage(Message message);

    protected abstract void processMessage(Message message);

    @Override
    public final synchronized void handleMessage(Message msg) {
        if (!paused) {
            processMessage(msg);
        } else if (storeMessage(msg)) {
            // A copy is needed because the looper recycles msg once handleMessage returns, which
            // would clear a stored reference.
            Message copy = new Message();
            copy.copyFrom(msg);
            buffer.add(copy);
        }
    }
}
