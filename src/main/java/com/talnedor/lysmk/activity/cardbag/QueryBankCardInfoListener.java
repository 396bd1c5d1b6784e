/*
 * Takes the bank card lookup result for ActivityAddBankCardGuide1. For a supported card, the bank
 * details and holder name are copied into the activity's cardBean, which is sent with pageFrom to
 * ActivityAddBankCardGuide2 under request code 100. Any other result shows a not-supported toast.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.Intent;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.QueryBankCardInfoAction;

class QueryBankCardInfoListener extends RequestListener<QueryBankCardInfoAction.Response> {
    final ActivityAddBankCardGuide1 activity;

    QueryBankCardInfoListener(ActivityAddBankCardGuide1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QueryBankCardInfoAction.Response content) {
        // The "1".equals form is also false when supported is null, so a missing value counts as
        // unsupported.
        if ("1".equals(content.supported)) {
            this.activity.cardBean.setBankName(content.bankName);
            this.activity.cardBean.setBankCode(content.bankCode);
            this.activity.cardBean.setBankLogo(content.bankCardType);
            this.activity.cardBean.setStatus(content.supported);
            this.activity.cardBean.setCardHolder(this.activity.personName);
            this.activity.cardBean.setCardColor(this.activity.cardNo);
            Intent intent = new Intent(this.activity, ActivityAddBankCardGuide2.class);
            intent.putExtra("data", this.activity.cardBean);
            intent.putExtra("pageFrom", this.activity.pageFrom);
            this.activity.startActivityForResult(intent, 100);
            // Returns here so the not-supported toast below runs only for other values.
            return;
        }
        this.activity.showToast(R.string.ppplugin_not_supportcard_prompt);
    }
}
