/*
 * Dialog button handler that calls loadBankCards on the order pay detail screen, repeating the
 * bank card list request.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.DialogInterface;

class PayDetailRetryClickListener implements DialogInterface.OnClickListener {
    PayDetailRetryClickListener(ActivityOrderPayDetail activityOrderPayDetail) {
        payDetail = activityOrderPayDetail;
    }

    final ActivityOrderPayDetail payDetail;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        payDetail.loadBankCards();
        return;
    }
}
