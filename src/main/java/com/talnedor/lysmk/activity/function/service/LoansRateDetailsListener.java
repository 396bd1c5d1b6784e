/*
 * Takes the first record of a loan query and shows its account, its certifName and a label for its
 * identityType code. It then passes its contId to the activity's loadRatePlan.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmAccumFundLoansQAction;

/**
 * 贷款利率
 */
class LoansRateDetailsListener extends RequestListener<XmAccumFundLoansQAction.Response> {
    final LoansRateDetailsActivity activity;

    LoansRateDetailsListener(LoansRateDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(XmAccumFundLoansQAction.Response result) {
        // An empty response returns here, so loadRatePlan is never called and the views keep their
        // text.
        if (result.detail.isEmpty()) {
            return;
        }
        XmAccumFundLoansQAction.Response.Detail detail = result.detail.get(0);
        activity.loansIdView.setText(detail.account);
        activity.loansNameView.setText(detail.certifName);
        // This uses the same code table as LoansMsgQueryListener; a code outside 1 to 6 leaves
        // loansTypeView unchanged while loadRatePlan still runs.
        switch (detail.identityType) {
            case "1":
                activity.loansTypeView.setText("主借款人");
                break;
            case "2":
                activity.loansTypeView.setText("主借款人配偶");
                break;
            case "3":
                activity.loansTypeView.setText("第三方借款人");
                break;
            case "4":
                activity.loansTypeView.setText("无产权人");
                break;
            case "5":
                activity.loansTypeView.setText("第三方配偶");
                break;
            case "6":
                activity.loansTypeView.setText("无产权人配偶");
                break;
        }
        activity.loadRatePlan(detail.contId);
    }
}
