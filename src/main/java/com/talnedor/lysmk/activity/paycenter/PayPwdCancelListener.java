/*
 * Dialog button handler that calls checkLocationAndPay on ActivityInputPayPwd, so pressing it goes
 * on to the location check and the payment.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.DialogInterface;

class PayPwdCancelListener implements DialogInterface.OnClickListener {
    final ActivityInputPayPwd pwd;

    PayPwdCancelListener(ActivityInputPayPwd pwd) {
        this.pwd = pwd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        pwd.checkLocationAndPay();
    }
}
