/*
 * Declares a single no-argument callback that runs when an action fires.
 */
package com.talnedor.lysmk.app.callback;

public interface ActionCallback {

    void onAction();
}
