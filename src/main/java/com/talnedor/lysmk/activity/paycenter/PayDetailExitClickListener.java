/*
 * Dialog button handler that finishes the order pay detail activity when pressed.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.DialogInterface;

class PayDetailExitClickListener implements DialogInterface.OnClickListener {
    PayDetailExitClickListener(ActivityOrderPayDetail activityOrderPayDetail) {
        payDetail = activityOrderPayDetail;
    }

    final ActivityOrderPayDetail payDetail;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        payDetail.finish();
        return;
    }
}
