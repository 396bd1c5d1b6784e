/*
 * Cancel-button handler for PushReceiver's notification-open dialog; handle does nothing, so
 * cancelling triggers no push action.
 */
package com.talnedor.lysmk.app;

import com.talnedor.lysmk.app.callback.CallbackHandler;

class EmptyCallback implements CallbackHandler{
    final PushReceiver receiver;

    EmptyCallback(final PushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handle() {
        //Negative button do nothing
    }
}
