package com.talnedor.lysmk.activity.cardbag;

import android.os.Message;

/**
 * Posted by UnbindPwdDigitWatcher once six digits are in. It sends a what = 0 message carrying the
 * dialog.
 */
class DelayedSendTask implements Runnable {
    final UnbindPwdDigitWatcher watcher;

    DelayedSendTask(UnbindPwdDigitWatcher watcher) {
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
