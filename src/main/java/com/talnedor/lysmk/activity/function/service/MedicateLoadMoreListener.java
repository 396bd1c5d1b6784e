/*
 * Starts the next page of the medicate list only while hasMore is true, showing the footer during
 * the request; when hasMore is false a pull-up does nothing.
 */
package com.talnedor.lysmk.activity.function.service;

import android.view.View;

import com.talnedor.lysmk.view.RefreshableListView;

class MedicateLoadMoreListener implements RefreshableListView.OnLoadMoreListener {
    final MedicateListActivity activity;

    MedicateLoadMoreListener(MedicateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.hasMore) {
            activity.footerLayout.setVisibility(View.VISIBLE);
            activity.loadNextPage();
        }
    }
}
