/*
 * Dialog button handler that calls queryOrderIfNeeded on ActivityPayCenter again when pressed,
 * keeping the pay center screen open.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.DialogInterface;

class PayCenterRetryListener implements DialogInterface.OnClickListener {
    final ActivityPayCenter center;
    PayCenterRetryListener(ActivityPayCenter act) {
        center = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        center.queryOrderIfNeeded();
    }
}
