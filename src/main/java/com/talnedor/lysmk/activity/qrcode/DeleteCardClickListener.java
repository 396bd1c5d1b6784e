/*
 * Dialog button handler whose click only calls checkLocationPermission with the card captured at
 * construction, which restarts the permission check for that card. The dialog and the index of the
 * clicked button are ignored.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.content.DialogInterface;

import com.talnedor.lysmk.model.MyBankCardItemBean;

class DeleteCardClickListener implements DialogInterface.OnClickListener {
    final PayCodeActivity activity;
    final MyBankCardItemBean cardBean;

    DeleteCardClickListener(PayCodeActivity activity, MyBankCardItemBean cardBean) {
        this.activity = activity;
        this.cardBean = cardBean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkLocationPermission(cardBean);
    }
}
