/*
 * Dialog button handler that calls requestLocationPermissionForQrPay on the pay center when
 * pressed, restarting the permission step of QR payment.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.DialogInterface;

class PayCenterRetryClickListener implements DialogInterface.OnClickListener {
    PayCenterRetryClickListener(ActivityPayCenter activityPayCenter) {
        payCenter = activityPayCenter;
    }

    final ActivityPayCenter payCenter;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        payCenter.requestLocationPermissionForQrPay();
    }
}
