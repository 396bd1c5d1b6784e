package com.talnedor.lysmk.view;

/**
 * After the refresh result was shown: back to the initial state and roll the header away.
 */
class RefreshDoneTask implements Runnable {
    final PullToRefreshLayout layout;

    RefreshDoneTask(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.init();
    }
}
