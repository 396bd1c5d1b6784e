/*
 * Handles the order-status reply that ActivitySelectPayChannel requests on resume. Status 3 only
 * shows a toast. Status 1 or 2 builds a new PayParams from the reply, opens ActivityPaySuccess,
 * sets RESULT_OK and closes the channel screen. Any other status leaves everything as it is, and
 * errors go to the base RequestListener.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talnedor.lysmk.model.PayParams;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.ThirdBizQueryOrderDetailAction;
import com.talnedor.opensdk.util.ToastUtils;

class OrderQueryListener extends RequestListener<ThirdBizQueryOrderDetailAction.Response> {
    final ActivitySelectPayChannel channel;

    OrderQueryListener(ActivitySelectPayChannel chnl) {
        channel = chnl;
    }

    @Override
    public void onSuccess(ThirdBizQueryOrderDetailAction.Response response) {
        if (response.status == 3) {
            // Falls back to a fixed in-progress label when the server sends no status name.
            String statusName = TextUtils.isEmpty(response.statusName) ? "支付中" : response.statusName;
            ToastUtils.show(channel, statusName);
        } else if (response.status == 1 || response.status == 2) {
            Intent payIntent = new Intent();
            payIntent.setClass(channel, ActivityPaySuccess.class);
            PayParams payParams = new PayParams();
            // Amounts become strings through String.valueOf because these PayParams fields hold
            // text. The channel screen's own payParams is not reused.
            payParams.couponAmount = String.valueOf(response.couponAmount);
            payParams.originalAmount = String.valueOf(response.originalAmount);
            payParams.amount = String.valueOf(response.amount);
            payParams.payAmount = String.valueOf(response.payAmount);
            payParams.bizType = response.bizType;
            payParams.bizSubType = response.bizSubType;
            payParams.payType = response.payType;
            payParams.mchntName = response.mchntName;
            payParams.couponInfo = response.couponInfo;
            payParams.status = response.status;
            payIntent.putExtra("payParams", payParams);
            channel.startActivity(payIntent);
            channel.setResult(Activity.RESULT_OK);
            channel.finish();
        }
    }
}
