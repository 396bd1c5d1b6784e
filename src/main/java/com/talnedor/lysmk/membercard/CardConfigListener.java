package com.talnedor.lysmk.membercard;

import android.text.TextUtils;

import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.MemberCardConfigAction;

/**
 * Builds one "not added" card per member card config, then asks for the cards the user holds;
 * CardListListener puts each of those in place of the config card with the same companyId.
 */
class CardConfigListener extends RequestListener<MemberCardConfigAction.Response> {
    final MembershipCardListFragment fragment;

    CardConfigListener(MembershipCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MemberCardConfigAction.Response result) {
        fragment.cardItems.clear();
        fragment.cardDetails.clear();
        fragment.cardsByCompanyId.clear();
        if (result.detail != null) {
            for (MemberCardConfigAction.Response.DetailBean bean : result.detail) {
                // Same card number and image as CardListListener; bindTime stays empty, which
                // marks the card as not added and makes a click open the add form of this config.
                MyBankCardItemBean card = new MyBankCardItemBean();
                card.setCardNumber("9906");
                card.setCardImage("03");
                card.setBankName(bean.cardName);
                card.setSortIndex(bean.companyId);
                if (bean.picResource != null) {
                    card.setCardLevel(bean.picResource.cardPic);
                    card.setBankLogo(bean.picResource.logo);
                }
                fragment.cardItems.add(card);
                // Keeps cardDetails at the same length and order as cardItems.
                fragment.cardDetails.add(null);
                if (!TextUtils.isEmpty(bean.companyId)) {
                    fragment.cardsByCompanyId.put(bean.companyId, card);
                }
            }
        }
        // The configs line up with cardItems by position, as CardClickListener reads them.
        fragment.adapter.setMemberCards(result.detail);
        fragment.adapter.updateData(fragment.cardItems);
        if (!fragment.cardItems.isEmpty()) {
            fragment.showState(0);
        }
        fragment.loadCards();
    }

    @Override
    public void onError(RequestError error) {
        fragment.refreshLayout.finishRefresh();
        fragment.showState(1);
    }
}
