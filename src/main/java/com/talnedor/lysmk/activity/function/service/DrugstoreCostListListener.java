/*
 * Appends each page of drugstore cost records to HistoryResultActivity.resultList and ends the
 * pull-up load. It shares the paging state pageNo and hasMoreData with
 * HistoryResultLoadMoreListener, which increments pageNo before the request that this listener
 * answers.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmDrugstoreCostListQAction;
import com.talnedor.lysmk.net.action.XmHospitalCostListQAction;

import java.util.ArrayList;

class DrugstoreCostListListener extends RequestListener<XmDrugstoreCostListQAction.Response> {
    final HistoryResultActivity activity;
    final boolean refresh;

    DrugstoreCostListListener(HistoryResultActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(XmDrugstoreCostListQAction.Response result) {
        ArrayList<XmHospitalCostListQAction.Response.Detail> details = result.detail;
        // A null or empty page marks the last page and ends loading early.
        if (details == null || details.size() == 0) {
            activity.hasMoreData = false;
            activity.finishLoadMore(refresh, true);
            return;
        }

        // Ten rows are taken as a full page: a page of 7 rows is still added and shown, but
        // hasMoreData becomes false, so the next pull only shows the no-more tip.
        if (result.detail.size() < 10)
            activity.hasMoreData = false;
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
