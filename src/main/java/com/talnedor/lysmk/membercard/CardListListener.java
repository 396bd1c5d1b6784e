/*
 * Handles the response of the membership card list request that
 * MembershipCardListFragment.loadCards posts, writing straight into the fragment's package-private
 * lists. Each detail becomes a MyBankCardItemBean. When its companyId is a key in
 * cardsByCompanyId, the bean replaces the item with a matching sort index and the key is removed.
 * Otherwise the bean is appended. cardItems and cardDetails stay index-aligned, and then the
 * adapter is refreshed and the fragment's view state is set.
 */
package com.talnedor.lysmk.membercard;

import android.text.TextUtils;

import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetMembershipCardListAction;

class CardListListener extends RequestListener<GetMembershipCardListAction.Response> {
    final MembershipCardListFragment fragment;

    CardListListener(MembershipCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GetMembershipCardListAction.Response result) {
        // Stops the pull-to-refresh animation before anything else, on success and on error alike.
        fragment.refreshLayout.finishRefresh();
        if (result.count > 0) {
            for (GetMembershipCardListAction.Response.DetailBean bean : result.detail) {
                // A new bean for every detail, so after the loop currentCard holds the last one
                // built.
                fragment.currentCard = new MyBankCardItemBean();
                // Every item starts with the same fixed number and image. The later setters apply
                // only when the response value is non-empty, so empty values leave the new bean
                // untouched.
                fragment.currentCard.setCardNumber("9906");
                fragment.currentCard.setCardImage("03");

                if (bean.picResource != null) {
                    if (!TextUtils.isEmpty(bean.picResource.cardPic)) {
                        fragment.currentCard.setCardLevel(bean.picResource.cardPic);
                    }
                    if (!TextUtils.isEmpty(bean.picResource.logo)) {
                        fragment.currentCard.setBankLogo(bean.picResource.logo);
                    }
                }
                if (!TextUtils.isEmpty(bean.cardName)) {
                    fragment.currentCard.setBankName(bean.cardName);
                }
                if (!TextUtils.isEmpty(bean.cardId)) {
                    fragment.currentCard.setBindTime(bean.cardId);
                }
                if (!TextUtils.isEmpty(bean.cardNo)) {
                    fragment.currentCard.setCardColor(bean.cardNo);
                }
                if (!TextUtils.isEmpty(bean.type)) {
                    fragment.currentCard.setBankFullName(bean.type);
                }
                if (!TextUtils.isEmpty(bean.content)) {
                    fragment.currentCard.setCardNote(bean.content);
                }
                if (!TextUtils.isEmpty(bean.companyId)) {
                    // The companyId is stored as the sort index, which the replacement loop below
                    // matches against.
                    fragment.currentCard.setSortIndex(bean.companyId);
                }
                if (!TextUtils.isEmpty(bean.showRemark)) {
                    fragment.currentCard.setCardOwnerId(bean.showRemark);
                }

                // A key present in the map but with no item of that sort index adds nothing and
                // leaves the key in place.
                if (!TextUtils.isEmpty(bean.companyId)&&fragment.cardsByCompanyId.containsKey(bean.companyId)) {
                    for (int i = 0; i < fragment.cardItems.size(); i++) {
                        if (fragment.cardItems.get(i).getSortIndex().equals(bean.companyId)) {
                            // Both lists are written at the same index to keep them aligned.
                            // Removing the key means a later detail with the same companyId is
                            // appended rather than replacing again.
                            fragment.cardItems.set(i, fragment.currentCard);
                            fragment.cardDetails.set(i, bean);
                            fragment.cardsByCompanyId.remove(bean.companyId);
                            break;
                        }
                    }
                } else {
                    fragment.cardItems.add(fragment.currentCard);
                    fragment.cardDetails.add(bean);
                }
            }
            // The adapter is updated once, after all details are merged.
            fragment.adapter.updateData(fragment.cardItems);
            fragment.adapter.setMembershipCards(fragment.cardDetails);
            fragment.showState(0);
        } else {
            // An empty response shows the empty state only when no cards are already listed, and
            // otherwise the current view stays.
            if (fragment.cardItems.size() == 0) {
                fragment.showState(2);
            }
        }
    }

    @Override
    public void onError(RequestError error) {
        fragment.refreshLayout.finishRefresh();
        fragment.showState(1);
    }
}
