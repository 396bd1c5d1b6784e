/*
 * Handles one page of personal fund payment records for PaymentDetailsActivity. It adds the rows
 * to the shared list, refreshes the adapter and the record count text, and ends the load-more
 * pull. A short page marks the end of data, and a failure rolls the page number back.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmAccumFundPerDetailsQAction;

class DetailsPageListener extends RequestListener<XmAccumFundPerDetailsQAction.Response> {

    final PaymentDetailsActivity activity;
    final boolean append;

    DetailsPageListener(PaymentDetailsActivity activity,boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onSuccess(XmAccumFundPerDetailsQAction.Response response) {
        // An empty page leaves hasMore and the list unchanged.
        if(response.detail.size() != 0) {
            // Under 10 rows is taken as the last page. A page of 7 rows sets hasMore to false, so
            // the next pull shows the no-more tip.
            if(response.detail.size() < 10) {
                activity.hasMore = false;
            }

            activity.details.addAll(response.detail);
            activity.adapter.notifyDataSetChanged();
            // The count covers all rows gathered so far, so two pages of 10 and 7 show 17.
            activity.resultNumView.setText("共" + activity.details.size() + "条记录");
        }
        activity.finishLoadmore(append,true);
    }

    @Override
    public void onError(RequestError error) {
        super.onError(error);
        // A failed load-more asks for the same page at the next pull.
        if (append) activity.page--;
        activity.finishLoadmore(append,false);
    }
}
