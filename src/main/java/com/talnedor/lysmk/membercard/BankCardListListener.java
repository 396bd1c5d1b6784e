/*
 * Turns each returned card into a MyBankCardItemBean in CardBagFragment's shared bankCards list,
 * then has the fragment refresh the adapter and the empty view. On error it refreshes with
 * whatever list the fragment already holds.
 */
package com.talnedor.lysmk.membercard;

import android.text.TextUtils;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.BankInfo;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetBankCardListAction;

/**
 * Fills the card bag's bank card list, with the bean fields laid out as the pay card list does.
 */
class BankCardListListener extends RequestListener<GetBankCardListAction.Response> {
    final CardBagFragment fragment;

    BankCardListListener(CardBagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GetBankCardListAction.Response response) {
        // The list is cleared first, so a reload replaces the cards rather than appending to them.
        // A null detail leaves the list empty, and the empty view is shown.
        fragment.bankCards.clear();
        if (response.detail != null) {
            for (GetBankCardListAction.Response.DetailBean bankCard : response.detail) {
                MyBankCardItemBean bean = new MyBankCardItemBean();
                bean.setCardNumber(bankCard.bankCode);
                bean.setBankName(bankCard.bankName);
                bean.setBankLogo(bankCard.bankCardType);
                // A bankCardType of "0" gives the debit label; any other value, null included,
                // gives the credit label.
                bean.setBankCode(fragment.getString(TextUtils.equals("0", bankCard.bankCardType) ?
                        R.string.bank_card_debit : R.string.bank_card_credit));
                bean.setCardColor(bankCard.cardNoFuzzy);
                bean.setCardBackground(bankCard.cardNo);
                bean.setBindTime(bankCard.cardId);
                bean.setStatus(bankCard.status);
                BankInfo bankInfo = BankInfo.getBank(bankCard.bankCode);
                bean.setCardType(bankInfo.detailBgResId);
                bean.setCardStatus(bankInfo.colorIconResId);
                fragment.bankCards.add(bean);
            }
        }
        fragment.showBankCards(fragment.bankCards.isEmpty());
    }

    @Override
    public void onError(RequestError error) {
        super.onError(error);
        // Nothing is cleared on error, so cards from an earlier successful load stay on screen.
        fragment.showBankCards(fragment.bankCards.isEmpty());
    }
}
