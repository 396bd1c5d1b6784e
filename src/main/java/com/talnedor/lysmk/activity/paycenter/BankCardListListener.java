/*
 * Rebuilds the card list of ActivitySelectPayCard from a GetBankCardListAction reply and keeps one
 * card flagged as selected; a failed request shows the query-failed dialog instead.
 */
package com.talnedor.lysmk.activity.paycenter;

import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetBankCardListAction;

class BankCardListListener extends RequestListener<GetBankCardListAction.Response> {
    final ActivitySelectPayCard card;
    BankCardListListener(ActivitySelectPayCard card) {
        this.card = card;
    }

    @Override
    public void onSuccess(GetBankCardListAction.Response response) {
        // Cleared first so a repeated query, such as a retry, does not duplicate rows.
        card.cards.clear();
        if (response.count > 0) {
            card.onBankCardsLoaded(response);
            // With no earlier choice the first entry is selected. Otherwise the card with the same
            // bind time gets flag 1 and the rest get 0, and setMaxAmount holds that flag.
            if (card.selectedCard == null) {
                card.selectedCard = card.cards.get(0);
                card.cards.get(0).setMaxAmount(1);
            } else {
                for (MyBankCardItemBean bean : card.cards) {
                    int flag = card.selectedCard.getBindTime().equals(bean.getBindTime()) ? 1 : 0;
                    bean.setMaxAmount(flag);
                }
            }
        }
        // Fixed rows follow the cards: the activate row only when inactive cards exist, and the
        // add row always last.
        if (response.inactiveCount > 0) {
            card.cards.add(card.activeCardItem);
        }
        card.cards.add(card.addCardItem);
        card.cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(RequestError error) {
        card.showQueryBankCardFailedDialog();
    }
}
