/*
 * Turns a PayAction reply into an app payment: code 03 calls startUnifyPay with 01 and code 04
 * with 02, passing the server's payData. Replies for any other code are ignored.
 */
package com.talnedor.lysmk.activity.paycenter;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.PayAction;

class PayRequestListener extends RequestListener<PayAction.Response> {
    final ActivitySelectPayChannel channel;
    final String payChannel;

    PayRequestListener(ActivitySelectPayChannel selectPayChannel, String payChannel) {
        this.channel = selectPayChannel;
        this.payChannel = payChannel;
    }

    @Override
    public void onSuccess(PayAction.Response response) {
        if (payChannel.equals("03")) channel.startUnifyPay(response.payData,"01");
        else if (payChannel.equals("04")) channel.startUnifyPay(response.payData,"02");
    }
}
