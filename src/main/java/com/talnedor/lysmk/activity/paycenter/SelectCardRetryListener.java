/*
 * Dialog button handler that calls queryBankCards on ActivitySelectPayCard again, letting the user
 * retry loading the card list.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.content.DialogInterface;

class SelectCardRetryListener implements DialogInterface.OnClickListener {
    final ActivitySelectPayCard card;

    SelectCardRetryListener(ActivitySelectPayCard card) {
        this.card = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        card.queryBankCards();
    }
}
