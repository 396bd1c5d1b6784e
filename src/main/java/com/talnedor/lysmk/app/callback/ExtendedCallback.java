/*
 * Extends SimpleCallback's completion hook with a start hook and a finish hook that carries a
 * sheet flag.
 */
package com.talnedor.lysmk.app.callback;

public interface ExtendedCallback extends SimpleCallback {

    void onStart();

    void onFinish(boolean isNeedSheet);
}
