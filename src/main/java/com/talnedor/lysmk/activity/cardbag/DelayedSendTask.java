package com.talnedor.lysmk.activity.cardbag;

import android.os.Message;

/**
 * Posted by CardNumberWatcher2 once six digits are in. It sends a what = 0 message carrying the
 * dialog.
 */
class DelayedSendTask implements Runnable {
    final CardNumberWatcher2 watcher;

    DelayedSendTask(CardNumberWatcher2 watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.obj = this.watcher.dialog;
        msg.what = 0;
        this.watcher.hostActivity.handler.sendMessage(msg);
    }
}
