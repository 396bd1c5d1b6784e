/*
 * Fills the pay center from the order that a scanned QR code refers to. An error response or a
 * failed request shows a message and closes the screen. Otherwise it sets the order number, payee,
 * business types, store name and icon, and it either fixes the amount from the order or leaves it
 * for the user to type.
 */
package com.talnedor.lysmk.activity.paycenter;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.QueryOrderInfoByQrCodeAction;
import com.talnedor.lysmk.util.CommonUtils2;

class QrOrderInfoListener extends RequestListener<QueryOrderInfoByQrCodeAction.Response> {
    QrOrderInfoListener(ActivityPayCenter activityPayCenter) {
        payCenter = activityPayCenter;
    }

    final ActivityPayCenter payCenter;

    @Override
    public void onSuccess(QueryOrderInfoByQrCodeAction.Response response) {
        if (response.hasError()) {
            payCenter.showToast(response.errMsg);
            payCenter.finish();
        } else {
            // When isNullString is false for the amount, that amount is set and the field is
            // locked. Otherwise the user enters it.
            if (!CommonUtils2.isNullString(response.amount)) {
                // The raw amount goes to payParams.amount, and a formatted copy is both stored and
                // shown in the locked field.
                payCenter.payParams.amount = response.amount;
                payCenter.payParams.displayAmount =  CommonUtils2.formatAmount(response.amount, 1);
                payCenter.etPayAmount.setText(payCenter.payParams.displayAmount);
                payCenter.etPayAmount.setEnabled(false);
            } else {
                payCenter.etPayAmount.setEnabled(true);
            }
            payCenter.payParams.orderNo = response.orderNo;
            payCenter.payParams.mchntName = response.payeeName;
            payCenter.payParams.bizSubType = response.bizSubType;
            payCenter.payParams.bizType = response.bizType;
            payCenter.tvStoreName.setText(payCenter.payParams.mchntName);
            int resId = CommonUtils2.getBillTypeIcon(payCenter.payParams.bizType);
            // A zero id means no icon was found, so the current image is left as it is.
            if(0 != resId) {
                payCenter.iconStore.setImageResource(resId);
            }
        }
    }

    @Override
    public void onError(RequestError requestError) {
        payCenter.showToast(requestError.getErrorMsg());
        payCenter.finish();
    }
}
