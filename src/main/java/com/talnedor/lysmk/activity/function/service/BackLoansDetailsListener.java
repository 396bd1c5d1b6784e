package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmAccumFundLoansDetailsQAction;

class BackLoansDetailsListener extends RequestListener<XmAccumFundLoansDetailsQAction.Response> {
    final BackLoansDetailsActivity activity;
    final boolean refresh;

    BackLoansDetailsListener(BackLoansDetailsActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(XmAccumFundLoansDetailsQAction.Response result) {
        // An empty page is taken as the last and ends the load before the list is touched.
        if (result.detail.size() == 0) {
            activity.hasMore = false;
            activity.finishLoadMore(refresh, true);
            return;
        }
        // A page of fewer than 10 rows is taken as the last, so later pulls only show the no-more
        // tip.
        if (result.detail.size() < 10)
            activity.hasMore = false;
        activity.details.addAll(result.detail);
        activity.adapter.notifyDataSetChanged();
        activity.finishLoadMore(refresh, true);
    }

    @Override
    public void onError(RequestError error) {
        super.onError(error);
        // A failed load-more asks for the same page at the next pull.
        if (refresh) activity.page--;
        activity.finishLoadMore(refresh, false);
    }
}
