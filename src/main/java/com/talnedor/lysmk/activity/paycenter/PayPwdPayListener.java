/*
 * Handles the PayAction reply sent from the pay password screen and clears the entered password in
 * every outcome.
 */
package com.talnedor.lysmk.activity.paycenter;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.PayAction;

class PayPwdPayListener extends RequestListener<PayAction.Response> {
    final ActivityInputPayPwd pwd;

    PayPwdPayListener(ActivityInputPayPwd pwd) {
        this.pwd = pwd;
    }

    @Override
    public void onSuccess(PayAction.Response response) {
        // Cleared before the error check so a failed attempt can be typed again from empty.
        pwd.clearPayPassword();
        if (response.hasError()) {
            pwd.showToast(response.errMsg);
        } else {
            pwd.payParams.amount = response.amount;
            // Both amount and payAmount take the server's amount, replacing what was sent, before
            // paySuccess reads them.
            pwd.payParams.payAmount = response.amount;
            pwd.payParams.couponAmount = response.couponAmount;
            pwd.payParams.originalAmount = response.oriAmount;
            pwd.payParams.couponInfo = response.couponInfo;
            pwd.paySuccess();
        }
    }

    @Override
    public void onError(RequestError error) {
        pwd.clearPayPassword();
        super.onError(error);
    }
}
