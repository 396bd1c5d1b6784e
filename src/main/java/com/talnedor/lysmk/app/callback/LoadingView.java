/*
 * Declares two hooks that a screen implements to show and dismiss its loading indicator.
 */
package com.talnedor.lysmk.app.callback;

public interface LoadingView {
    public void showLoading();
    public void dismissLoading();
}
