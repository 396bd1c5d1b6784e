/*
 * Runnable that finishes the WelcomeActivity it was built with, so the close can be posted or
 * delayed.
 */
package com.talnedor.lysmk.activity;

class WelcomeFinishTask implements Runnable {
    final WelcomeActivity activity;

    WelcomeFinishTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
