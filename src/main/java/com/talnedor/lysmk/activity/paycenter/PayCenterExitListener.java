/*
 * Dialog button handler whose only effect is to call finish on ActivityPayCenter, which closes
 * that screen.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.DialogInterface;

class PayCenterExitListener implements DialogInterface.OnClickListener {
    final ActivityPayCenter center;
    PayCenterExitListener(ActivityPayCenter act) {
        center = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        center.finish();
    }
}
