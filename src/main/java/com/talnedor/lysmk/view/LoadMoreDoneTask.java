package com.talnedor.lysmk.view;

/**
 * After the load result was shown: back to the initial state and roll the footer away.
 */
class LoadMoreDoneTask implements Runnable {
    final PullToRefreshLayout layout;

    LoadMoreDoneTask(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.init();
    }
}
