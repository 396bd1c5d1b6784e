/*
 * Dialog button handler whose onClick is empty, so pressing that button runs no pay-center code of
 * its own.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.DialogInterface;

class PayCenterNoOpClickListener implements DialogInterface.OnClickListener {
    PayCenterNoOpClickListener(ActivityPayCenter activityPayCenter) {
        payCenter = activityPayCenter;
    }

    final ActivityPayCenter payCenter;

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
