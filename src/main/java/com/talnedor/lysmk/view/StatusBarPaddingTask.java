/*
 * Runnable, posted to a view, that adds the status bar height to both the view's top padding and
 * its layout height, so the content moves below the status bar.
 */
package com.talnedor.lysmk.view;

import android.view.View;

class StatusBarPaddingTask implements Runnable {
    final StatusBarUtil util;
    final View view;

    StatusBarPaddingTask(StatusBarUtil util, View view) {
        this.util = util;
        this.view = view;
    }

    @Override
    public void run() {
        view.setPadding(
                view.getPaddingLeft(),
                view.getPaddingTop() + StatusBarUtil.getStatusBarHeight(view.getContext()),
                view.getPaddingRight(),
                view.getPaddingBottom());
        // Runs after setPadding, whose padding change already requests a layout; this height edit
        // is made before that pass runs, so the pass picks it up too.
        view.getLayoutParams().height = view.getLayoutParams().height + StatusBarUtil.getStatusBarHeight(view.getContext());
    }
}
