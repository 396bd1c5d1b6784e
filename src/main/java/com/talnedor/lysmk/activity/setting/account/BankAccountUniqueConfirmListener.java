/*
 * Handles the unique-confirm check for the certification screen: a flag of "0" shows the
 * certif_id_register message and stops there, and any other flag, null included, goes on to the
 * bank card query.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.text.TextUtils;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.UniqueConfirmAction;

class BankAccountUniqueConfirmListener extends RequestListener<UniqueConfirmAction.Response> {
    final BankAccountCertificationActivity activity;
    BankAccountUniqueConfirmListener(BankAccountCertificationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(UniqueConfirmAction.Response response) {
        if (TextUtils.equals(response.flag, "0")) {
            activity.showToast(R.string.certif_id_register);
        } else {
            activity.queryBankCard();
        }
    }
}
