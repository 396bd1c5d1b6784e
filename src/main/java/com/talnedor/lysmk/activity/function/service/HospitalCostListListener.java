/*
 * Appends each page of hospital cost records to HistoryResultActivity.resultList, redraws the
 * adapter and finishes the load with a success or failure flag. Paging ends when a page holds
 * fewer than ten rows: 10 rows keep hasMoreData true and 9 clear it. On a load-more error, the
 * pageNo bump made by HistoryResultLoadMoreListener is undone.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmHospitalCostListQAction;

import java.util.ArrayList;

class HospitalCostListListener extends RequestListener<XmHospitalCostListQAction.Response> {
    final HistoryResultActivity activity;
    final boolean refresh;

    HospitalCostListListener(HistoryResultActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(XmHospitalCostListQAction.Response result) {
        ArrayList<XmHospitalCostListQAction.Response.Detail> details = result.detail;
        // A null or empty page marks the end of the data and finishes loading.
        if (details == null || details.size() == 0) {
            activity.hasMoreData = false;
            activity.finishLoadMore(refresh, true);
            return;
        }

        if (result.detail.size() < 10)
            activity.hasMoreData = false;
        // Rows are appended to whatever the list already holds; nothing in this listener clears
        // it.
        activity.resultList.addAll(result.detail);
        activity.adapter.notifyDataSetChanged();
        activity.finishLoadMore(refresh, true);
    }

    @Override
    public void onError(RequestError error) {
        super.onError(error);
        // A failed load-more asks for the same page at the next pull.
        if (refresh) activity.pageNo--;
        activity.finishLoadMore(refresh, false);
    }
}
