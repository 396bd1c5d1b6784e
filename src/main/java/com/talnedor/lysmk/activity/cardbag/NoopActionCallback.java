/*
 * Supplies a CallbackHandler whose handle method does nothing.
 */
package com.talnedor.lysmk.activity.cardbag;

import com.talnedor.lysmk.app.callback.CallbackHandler;

/**
 * 解绑提示框的空回调处理器
 */
class NoopActionCallback implements CallbackHandler {

    final ActivityUnbindCardHintDialog dialog;

    NoopActionCallback(ActivityUnbindCardHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handle() {
        // noop
    }
}
