/*
 * Posted by PwdDigitWatcher once six digits are in; sends message what 0 to the password screen's
 * handler, which then acts on the password.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.os.Message;

class PwdSubmitRunnable implements Runnable {
    final PwdDigitWatcher watcher;
    PwdSubmitRunnable(PwdDigitWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 0;
        watcher.pwd.handler.sendMessage(msg);
    }
}
