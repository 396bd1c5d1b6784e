/*
 * Declares a single no-argument handle hook that takes no input and returns nothing.
 */
package com.talnedor.lysmk.app.callback;

public interface CallbackHandler {
    void handle();
}
