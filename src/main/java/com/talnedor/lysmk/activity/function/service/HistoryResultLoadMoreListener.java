/*
 * Answers a pull-up on the history result list by incrementing pageNo and loading that page while
 * hasMoreData holds. Once a cost listener clears the flag, the no-more tip shows and the load
 * closes as successful.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.view.refresh.RefreshListener;

class HistoryResultLoadMoreListener extends RefreshListener {
    final HistoryResultActivity activity;

    HistoryResultLoadMoreListener(HistoryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.hasMoreData) {
            activity.loadPage(++activity.pageNo, true);
        } else {
            activity.showToast(R.string.function_no_more_tip);
            activity.finishLoadMore(true, true);
        }
    }
}
