/*
 * Handles one social-pay details page by appending its records, updating the result count text and
 * the list, and closing the load-more state.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.QuerySocialPayDetailsAction;

class SocialPayDetailsQueryListener extends RequestListener<QuerySocialPayDetailsAction.Response> {
    final SocialPayDetailsActivity activity;
    final boolean isLoadMore;

    SocialPayDetailsQueryListener(SocialPayDetailsActivity activity, boolean isLoadMore) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onSuccess(QuerySocialPayDetailsAction.Response resp) {
        // An empty or missing detail list adds nothing and leaves hasMore as it was.
        if (resp.detail == null || resp.detail.size() == 0) {
            activity.finishLoadmore(isLoadMore, true);
            return;
        }
        // A page shorter than the 10-row page size is taken as the last, e.g. 7 records clear
        // hasMore, so the next pull shows the no-more tip.
        if (resp.detail.size() < 10) {
            activity.hasMore = false;
        }
        activity.details.addAll(resp.detail);
        activity.resultNumView.setText("搜索结果 (共计" + activity.details.size() + "条)");
        activity.adapter.notifyDataSetChanged();
        activity.finishLoadmore(isLoadMore, true);
    }

    @Override
    public void onError(RequestError err) {
        super.onError(err);
        // A failed load-more asks for the same page at the next pull.
        if (isLoadMore) activity.page--;
        activity.finishLoadmore(isLoadMore, false);
    }
}
