/*
 * Handles the order detail response for ActivityPayCenter. An error flag or a failed request both
 * show the query failure dialog. On success, the order fields are copied into the center's
 * payParams, the store name, amount and icon are filled in, and the amount field is disabled.
 */
package com.talnedor.lysmk.activity.paycenter;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.ThirdBizQueryOrderDetailAction;
import com.talnedor.lysmk.util.CommonUtils2;

class OrderDetailQueryListener extends RequestListener<ThirdBizQueryOrderDetailAction.Response> {
    final ActivityPayCenter center;

    OrderDetailQueryListener(ActivityPayCenter center) {
        this.center = center;
    }

    @Override
    public void onSuccess(ThirdBizQueryOrderDetailAction.Response response) {
        if (response.hasError()) {
            center.showQueryOrderFailedDialog();
        } else {
            center.payParams.orderNo = response.orderNo;
            // amount is stored in string form, and displayAmount is formatted from that string
            // with CommonUtils2.formatAmount.
            center.payParams.amount = String.valueOf(response.amount);
            center.payParams.displayAmount = CommonUtils2.formatAmount(center.payParams.amount, 1);
            center.payParams.bizType = response.bizType;
            center.payParams.bizSubType = response.bizSubType;
            center.payParams.payType = response.payType;
            center.payParams.mchntName = response.mchntName;
            center.payParams.payChnls = response.payChnlList;
            center.payParams.merchantNo = response.mchntNo;
            center.tvStoreName.setText(response.mchntName);
            center.etPayAmount.setText(center.payParams.displayAmount);
            int resId = CommonUtils2.getBillTypeIcon(center.payParams.bizType);
            // A resource id of 0 means no icon for this bizType, so the layout's default image is
            // kept.
            if(resId != 0){
                center.iconStore.setImageResource(resId);
            }

            center.etPayAmount.setEnabled(false);

        }
    }

    @Override
    public void onError(RequestError requestError) {
        center.showQueryOrderFailedDialog();
    }
}
