/*
 * Takes the result of the personal fund account lookup and copies the first record's account and
 * bank number into the payment details screen. It then asks that screen to load its current page,
 * appending or not as fixed when this listener was built.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmAccumulationFundPersonAction;

class AccountInfoListener extends RequestListener<XmAccumulationFundPersonAction.Response> {

    final PaymentDetailsActivity activity;
    final boolean append;

    AccountInfoListener(PaymentDetailsActivity activity,boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onSuccess(XmAccumulationFundPersonAction.Response response) {
        // Only the first detail is read; an empty list throws here before any field is set.
        XmAccumulationFundPersonAction.Response.Detail account = response.detail.get(0);
        activity.account = account.account;
        activity.bankNo = account.bankNo;
        activity.loadPage(activity.page,append);
    }

}
