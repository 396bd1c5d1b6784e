/*
 * Fills the balance fields of the social security card detail screen from the account balance
 * query. Each balance is written only when the response has a value for it.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmPersonSocialQueryAction;

/**
 * 加载社保卡账户余额接口监听器
 */
class MedicareBalanceListener extends RequestListener<XmPersonSocialQueryAction.Response> {

    final ActivityMedicareCardDetail detail;

    MedicareBalanceListener(ActivityMedicareCardDetail detail) {
        this.detail = detail;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(XmPersonSocialQueryAction.Response response) {
        // A null or empty balance leaves the view's existing text; a perBalance of "12.50" is
        // shown as "¥ 12.50".
        if (!TextUtils.isEmpty(response.perBalance)) {
            detail.accountBalanceView.setText("¥ " + response.perBalance);
        }
        if (!TextUtils.isEmpty(response.jhzhBalance)) {
            detail.jhzhBalanceView.setText("¥ " + response.jhzhBalance);
        }
    }

    @Override
    public void onError(RequestError error) {
        // Errors are handled entirely by the base listener.
        super.onError(error);
    }
}
