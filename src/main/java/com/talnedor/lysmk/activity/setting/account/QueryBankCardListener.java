/*
 * Handles the bank card query result by storing the response on the activity. It then either shows
 * a not-supported toast or continues with realNameRegister(null).
 */
package com.talnedor.lysmk.activity.setting.account;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.QueryBankCardInfoAction;

/**
 * 查询支持的银行信息
 */
class QueryBankCardListener extends RequestListener<QueryBankCardInfoAction.Response> {

    final BankAccountCertificationActivity activity;

    QueryBankCardListener(BankAccountCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QueryBankCardInfoAction.Response response) {
        activity.queryResponse = response;

        // Only the exact string "1" counts as supported. A null or any other value stops the flow
        // here.
        if(!"1".equals(activity.queryResponse.supported)){
            activity.showToast(R.string.ppplugin_not_supportcard_prompt);
            return;
        }
        activity.realNameRegister(null);
    }
}
