/*
 * Load-more handler for SocialPayDetailsActivity: when more pages remain it advances page and
 * requests it as a load-more; otherwise it shows a no-more tip and closes the load-more state.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.view.refresh.RefreshListener;

class SocialPayDetailsLoadMoreListener extends RefreshListener {

    final SocialPayDetailsActivity activity;

    SocialPayDetailsLoadMoreListener(SocialPayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.hasMore) {
            activity.page++;
            activity.loadPage(activity.page, true);
        } else {
            activity.showToast(R.string.function_no_more_tip);
            activity.finishLoadmore(true, true);
        }
    }
}
