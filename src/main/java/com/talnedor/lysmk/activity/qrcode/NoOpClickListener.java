/*
 * Dialog button handler that ignores the click. It only holds a reference to PayCodeActivity.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final PayCodeActivity activity;

    NoOpClickListener(PayCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
