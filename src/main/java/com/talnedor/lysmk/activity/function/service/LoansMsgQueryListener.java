/*
 * Fills the loan detail screen from the first record of a loan query. Plain fields are copied as
 * text, identityType and applyStatus codes become fixed Chinese labels, and four money amounts get
 * a yuan sign. Nothing is requested afterwards and no view is cleared, so an empty response leaves
 * the views as they were.
 */
package com.talnedor.lysmk.activity.function.service;

import android.annotation.SuppressLint;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmAccumFundLoansQAction;

/**
 * 贷款查询
 */
class LoansMsgQueryListener extends RequestListener<XmAccumFundLoansQAction.Response> {
    final LoansMsgQueryActivity activity;

    LoansMsgQueryListener(LoansMsgQueryActivity activity) {
        this.activity = activity;
    }

    /**
     * The lint warning is suppressed because the amount views below are set by string
     * concatenation rather than from resources.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(XmAccumFundLoansQAction.Response result) {
        if (result.detail.isEmpty()) {
            return;
        }
        // Only the first record is shown; any further records in the response are ignored.
        XmAccumFundLoansQAction.Response.Detail detail = result.detail.get(0);

        activity.contIdView.setText(detail.contId);
        // Codes 1 to 6 are mapped; any other value, for example "7", matches no case and leaves
        // the view's previous text in place.
        switch (detail.identityType) {
            case "1":
                activity.identityTypeView.setText("主借款人");
                break;
            case "2":
                activity.identityTypeView.setText("主借款人配偶");
                break;
            case "3":
                activity.identityTypeView.setText("第三方借款人");
                break;
            case "4":
                activity.identityTypeView.setText("无产权人");
                break;
            case "5":
                activity.identityTypeView.setText("第三方配偶");
                break;
            case "6":
                activity.identityTypeView.setText("无产权人配偶");
                break;
        }

        // certifType is shown as the raw value, with no code mapping like the one above.
        activity.certifTypeView.setText(detail.certifType);
        activity.certifIdView.setText(detail.certifId);
        activity.certifNameView.setText(detail.certifName);
        activity.addrView.setText(detail.addr);
        activity.bankNameView.setText(detail.bankName);

        // Status codes are compared as two-digit strings, so "1" without its leading zero matches
        // no case. Like any code other than 01 to 13 and 99, it leaves the status view unchanged.
        switch (detail.applyStatus) {
            case "01":
                activity.applyStatusView.setText("贷款受理");
                break;
            case "02":
                activity.applyStatusView.setText("银行复核");
                break;
            case "03":
                activity.applyStatusView.setText("自动审批后续处理");
                break;
            case "04":
                activity.applyStatusView.setText("自动审批中心抽审");
                break;
            case "05":
                activity.applyStatusView.setText("中心人工审批");
                break;
            case "06":
                activity.applyStatusView.setText("审批分配");
                break;
            case "07":
                activity.applyStatusView.setText("中心复核");
                break;
            case "08":
                activity.applyStatusView.setText("审批完成");
                break;
            case "09":
                activity.applyStatusView.setText("抵押登记");
                break;
            case "10":
                activity.applyStatusView.setText("已申请指标");
                break;
            case "11":
                activity.applyStatusView.setText("已核定指标");
                break;
            case "12":
                activity.applyStatusView.setText("已下达指标");
                break;
            case "13":
                activity.applyStatusView.setText("贷款发放");
                break;
            case "99":
                activity.applyStatusView.setText("终止");
                break;
        }

        activity.productView.setText(detail.product);
        activity.repayTypeView.setText(detail.repayType);
        activity.repayCntView.setText(detail.repayCnt);
        activity.accountView.setText(detail.account);
        activity.loanStatusView.setText(detail.loanStatus);
        // Only loanAmt, loanBalance, corpusAmt and accrualAmt get the ¥ prefix; a loanAmt of
        // "1200.00" shows as ¥1200.00, with no formatting of the number itself.
        activity.loanAmtView.setText("¥" + detail.loanAmt);
        activity.grantDateView.setText(detail.grantDate);
        activity.loanRateView.setText(detail.loanRate);
        activity.loanBalanceView.setText("¥" + detail.loanBalance);
        activity.clearDateView.setText(detail.clearDate);
        activity.corpusAmtView.setText("¥" + detail.corpusAmt);
        activity.accrualAmtView.setText("¥" + detail.accrualAmt);
        activity.curCntView.setText(detail.curCnt);
        activity.overCntView.setText(detail.overCnt);
        activity.overdueCorpusView.setText(detail.overdueCorpus);
        activity.overdueAccrualView.setText(detail.overdueAccrual);
        activity.overdueCntView.setText(detail.overdueCnt);
    }
}
