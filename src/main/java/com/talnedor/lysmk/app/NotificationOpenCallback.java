/*
 * Confirm-button handler for PushReceiver's notification-open dialog. It keeps the push extras
 * bundle and, when handled, passes it to dispatchPushAction, which routes by type.
 */
package com.talnedor.lysmk.app;

import android.os.Bundle;

import com.talnedor.lysmk.app.callback.CallbackHandler;

class NotificationOpenCallback implements CallbackHandler{
    final PushReceiver receiver;
    final Bundle bundle;

    NotificationOpenCallback(final PushReceiver receiver, final Bundle bundle) {
        this.receiver = receiver;
        this.bundle = bundle;
    }

    @Override
    public void handle() {
        receiver.dispatchPushAction(bundle);
    }
}
