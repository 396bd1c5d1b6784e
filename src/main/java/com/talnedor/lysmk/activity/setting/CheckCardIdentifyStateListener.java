/*
 * Checks a bank-card lookup result: only a response whose supported field equals "1" is passed to
 * the activity's onQueryResult, and any other value shows an unsupported-card toast.
 */
package com.talnedor.lysmk.activity.setting;

import android.text.TextUtils;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.QueryBankCardInfoAction;

class CheckCardIdentifyStateListener extends RequestListener<QueryBankCardInfoAction.Response> {
    final CheckCardIdentifyStateActivity activity;

    CheckCardIdentifyStateListener(CheckCardIdentifyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QueryBankCardInfoAction.Response res) {
        // TextUtils.equals returns false for a null supported field, so a missing value takes the
        // unsupported branch.
        if (TextUtils.equals(res.supported, "1"))
            this.activity.onQueryResult(res);
        else {
            this.activity.showToast(R.string.ppplugin_not_supportcard_prompt);
        }
    }
}
