/*
 * Dialog button handler whose only effect is to call finish on ActivitySelectPayCard, which closes
 * it.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.DialogInterface;

class SelectCardExitListener implements DialogInterface.OnClickListener {
    final ActivitySelectPayCard card;
    SelectCardExitListener(ActivitySelectPayCard card) {
        this.card = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        card.finish();
    }
}
