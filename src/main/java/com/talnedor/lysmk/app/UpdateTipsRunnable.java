/*
 * PushReceiver schedules this 500 ms after a custom message. run posts update_notify_tips_count
 * with action_receive_push_message so listeners refresh the badge count.
 */
package com.talnedor.lysmk.app;

import com.talnedor.lysmk.model.event.EventDispatcher;

class UpdateTipsRunnable implements Runnable{
    final PushReceiver receiver;

    UpdateTipsRunnable(final PushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        //刷新通知栏badge
        EventDispatcher.post("update_notify_tips_count", "action_receive_push_message");
    }
}
