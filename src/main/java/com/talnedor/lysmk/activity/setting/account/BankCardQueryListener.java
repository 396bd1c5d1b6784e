/*
 * Handles the bank card query reply for RealNameCertificationActivity: it stores the response on
 * the activity, then either shows a not-supported toast or continues registration.
 */
package com.talnedor.lysmk.activity.setting.account;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.QueryBankCardInfoAction;

class BankCardQueryListener extends RequestListener<QueryBankCardInfoAction.Response> {
    final RealNameCertificationActivity activity;

    BankCardQueryListener(final RealNameCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QueryBankCardInfoAction.Response response) {
        activity.bankCardInfo = response;
        // Only the exact string "1" counts as supported; null or any other value shows the toast
        // and registration does not continue.
        if (!"1".equals(activity.bankCardInfo.supported)) { //银行卡是否支持绑定
            activity.showToast(R.string.ppplugin_not_supportcard_prompt);
        }else {
            activity.submitRegister(null);
        }
    }
}
