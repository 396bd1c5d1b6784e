/*
 * Runs on the main thread after StatusPollTask posts it, and clears the IdCodeActivity error
 * prompt by passing empty text.
 */
package com.talnedor.lysmk.activity.qrcode;

class ClearStatusRunnable implements Runnable {
    final StatusPollTask pollTask;

    ClearStatusRunnable(StatusPollTask task) {
        this.pollTask = task;
    }

    @Override
    public void run() {
        pollTask.activity.showErrorPrompt("");
    }
}
