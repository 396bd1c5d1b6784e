/*
 * Merges each page of records into MedicateListActivity.items and switches between the list and
 * the empty layout. MedicateRefreshListener sets refreshing so that this listener drops the old
 * rows first, and MedicateLoadMoreListener relies on the hasMore flag kept here. Both success and
 * failure stop a running refresh and hide the footer.
 */
package com.talnedor.lysmk.activity.function.service;

import android.view.View;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetMedListAction;

/**
 * 缴费记录
 */
class MedicateListListener extends RequestListener<GetMedListAction.Response> {
    final MedicateListActivity activity;

    MedicateListListener(MedicateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetMedListAction.Response result) {
        // Old rows are cleared only when the response arrives, so they stay visible during the
        // refresh request.
        if (activity.refreshing) {
            activity.items.clear();
            activity.refreshing = false;
            activity.firstLoad = false;
        }
        // This branch is taken only when there is nothing to show at all: an empty page and no
        // earlier rows.
        if ((result.detail == null || result.detail.size() <= 0) && activity.items.size() <= 0) {
            if (result.detail == null || result.detail.size() == 0) { // 没有数据的情况下显示界面
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
            } else {
                activity.firstLoad = true;
                activity.hasMore = true;
                activity.showToast(result.errMsg);
            }
        } else {
            // An empty page after earlier rows keeps those rows on screen but turns paging off.
            if (result.detail != null && result.detail.size() != 0) {
                if (result.detail.size() > 0) {
                    activity.updateFooterVisibility("1");

                    activity.items.addAll(result.detail);
                }
            } else {
                activity.showToast(activity.getString(R.string.no_data));
                activity.hasMore = false;
            }

            if (activity.items.size() > 0) {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
            }
            if (activity.firstLoad) {
                activity.firstLoad = false;
            }
        }
        activity.adapter.refreshList(activity.items);
        activity.adapter.notifyDataSetChanged();
        if (activity.listView.isRunningState())
            activity.listView.onRefreshComplete();
        activity.footerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(RequestError error) {
        super.onError(error);
        // A failure sets hasMore again so that the next pull-up can retry.
        activity.firstLoad = true;
        activity.hasMore = true;
        if (activity.listView.isRunningState())
            activity.listView.onRefreshComplete();
        activity.footerLayout.setVisibility(View.GONE);
    }
}
