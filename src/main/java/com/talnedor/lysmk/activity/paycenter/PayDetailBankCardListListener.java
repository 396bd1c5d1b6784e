/*
 * Handles the bank card list query for the order pay detail screen and decides which card item
 * becomes payDetail.selectedCard. A usable card comes from the first list entry and triggers the
 * discount query. With no cards, the shared addCardItem placeholder is selected instead. Both
 * success paths end in refreshCardView, while an error response or a failed request shows the
 * query-failed dialog.
 */
package com.talnedor.lysmk.activity.paycenter;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.model.BankInfo;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetBankCardListAction;

class PayDetailBankCardListListener extends
        RequestListener<GetBankCardListAction.Response> {
    PayDetailBankCardListListener(ActivityOrderPayDetail activityOrderPayDetail) {
        payDetail = activityOrderPayDetail;
    }

    final ActivityOrderPayDetail payDetail;

    @Override
    public void onSuccess(GetBankCardListAction.Response response) {
        if (response.hasError()) {
            payDetail.showQueryFailedDialog();
        } else {
            // A positive count is taken to mean detail holds at least one entry, and only the
            // first entry is used.
            if (response.count > 0) {
                payDetail.selectedCard = new MyBankCardItemBean();
                payDetail.selectedCard.setCardNumber(response.detail.get(0).bankCode);
                payDetail.selectedCard.setBankName(response.detail.get(0).bankName);
                payDetail.selectedCard.setCardColor(response.detail.get(0).cardNoFuzzy);
                payDetail.selectedCard.setBankLogo(response.detail.get(0).bankCardType);
                payDetail.selectedCard.setBindTime(response.detail.get(0).cardId);
                // The bank code also picks two resource ids from BankInfo for the card's type and
                // status fields.
                BankInfo bankInfo = BankInfo.getBank(response.detail.get(0).bankCode);
                payDetail.selectedCard.setCardType(bankInfo.detailBgResId);
                payDetail.selectedCard.setCardStatus(bankInfo.colorIconResId);
                payDetail.queryDiscount();
            } else {
                //有未激活的卡时，提示选择银行卡
                if (response.inactiveCount > 0) {
                    payDetail.addCardItem.setCardStatus(-1);
                    payDetail.addCardItem.setBindTime("000001");
                    payDetail.addCardItem.setBankName(payDetail.getString(R.string.select_a_bank_card));
                } else {
                    payDetail.addCardItem.setBindTime("000000");
                }
                payDetail.selectedCard = payDetail.addCardItem;
            }
            payDetail.refreshCardView();
        }
    }

    @Override
    public void onError(RequestError requestError) {
        payDetail.showQueryFailedDialog();
    }
}
