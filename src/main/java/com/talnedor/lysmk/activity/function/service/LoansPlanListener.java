/*
 * Replaces the activity's details list with the rows of a plan query and asks the activity to show
 * them. An empty response returns before the clear, so the rows already shown stay.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmAccumFundLoansPlanQAction;

class LoansPlanListener extends RequestListener<XmAccumFundLoansPlanQAction.Response> {
    final LoansRateDetailsActivity activity;

    LoansPlanListener(LoansRateDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(XmAccumFundLoansPlanQAction.Response result) {
        if (result.detail.size() == 0)
            return;
        activity.details.clear();
        activity.details.addAll(result.detail);
        activity.showDetails();
    }
}
