/*
 * Restarts the medicate list from page 0 and sets refreshing so that MedicateListListener clears
 * the old rows when the response arrives. The request itself goes through the same loadNextPage
 * call that load-more uses.
 */
package com.talnedor.lysmk.activity.function.service;

import android.view.View;

import com.talnedor.lysmk.view.RefreshableListView;

class MedicateRefreshListener implements RefreshableListView.OnRefreshListener {
    final MedicateListActivity activity;

    MedicateRefreshListener(MedicateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.footerLayout.setVisibility(View.VISIBLE);
        activity.page = 0;
        activity.refreshing = true;
        activity.updateFooterVisibility("0");
        activity.loadNextPage();
    }
}
