/*
 * Takes the first record of a loan query and stores its contId on the activity, then loads the
 * activity's current page for that record, passing the refresh flag through. An empty result
 * returns first, so contId stays as it was and nothing is loaded.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmAccumFundLoansQAction;

class BackLoansQueryListener extends RequestListener<XmAccumFundLoansQAction.Response> {
    final BackLoansDetailsActivity activity;
    final boolean refresh;

    BackLoansQueryListener(BackLoansDetailsActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(XmAccumFundLoansQAction.Response result) {
        if (result.detail.isEmpty()) {
            return;
        }
        XmAccumFundLoansQAction.Response.Detail detail = result.detail.get(0);
        activity.contId = detail.contId;
        activity.loadPage(activity.page, refresh);
    }
}
