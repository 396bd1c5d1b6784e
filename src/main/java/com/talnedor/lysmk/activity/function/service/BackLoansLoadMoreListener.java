/*
 * Answers a pull-up on the loan details list. While hasMore is set, it increments page before
 * requesting that page, so the counter names the page in flight; otherwise it shows the no-more
 * tip and closes the load as successful.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.view.refresh.RefreshListener;

class BackLoansLoadMoreListener extends RefreshListener {
    final BackLoansDetailsActivity activity;

    BackLoansLoadMoreListener(BackLoansDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.hasMore) {
            activity.loadPage(++activity.page, true);
        } else {
            activity.showToast(R.string.function_no_more_tip);
            activity.finishLoadMore(true, true);
        }
    }
}
