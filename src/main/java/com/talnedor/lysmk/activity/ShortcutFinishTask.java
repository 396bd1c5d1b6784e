/*
 * Runnable that finishes the given ShortcutIntentHandleActivity when run, so the close can be
 * posted.
 */
package com.talnedor.lysmk.activity;

class ShortcutFinishTask implements Runnable {
    final ShortcutIntentHandleActivity activity;

    ShortcutFinishTask(ShortcutIntentHandleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
