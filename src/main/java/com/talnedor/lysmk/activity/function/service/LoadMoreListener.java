/*
 * On pull-up, requests the next page when more exist, incrementing page first so that page 1 leads
 * to a request for page 2. Otherwise it shows a no-more tip and ends the pull as a success.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.view.refresh.RefreshListener;

class LoadMoreListener extends RefreshListener{

    final PaymentDetailsActivity activity;

    LoadMoreListener(PaymentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if(activity.hasMore){
            activity.loadPage(++activity.page,true);
        } else {
            activity.showToast(R.string.function_no_more_tip);
            activity.finishLoadmore(true,true);
        }
    }
}
