/*
 * Declares a one-method callback that signals completion without passing any data.
 */
package com.talnedor.lysmk.app.callback;

public interface SimpleCallback {

    void onComplete();
}
