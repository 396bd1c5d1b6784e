/*
 * An Rx action run once per polling tick. It lowers the park-check activity's retryCount and, when
 * the count reaches exactly zero, stops polling and asks for a new QR code.
 */
package com.talnedor.lysmk.activity.qrcode;

import rx.functions.Action1;

class QrRefreshCountdownAction implements Action1<Long> {

    final GoParkCheckActivity activity;

    QrRefreshCountdownAction(GoParkCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long second) {
        activity.retryCount--;
        if (activity.retryCount == 0) {
            // Polling is unsubscribed before the new request is sent, so no further ticks arrive
            // meanwhile; for example, a start value of 3 triggers on the third tick.
            activity.pollSubscription.unsubscribe();
            activity.sendCreateQrRequest();
        }
    }
}
