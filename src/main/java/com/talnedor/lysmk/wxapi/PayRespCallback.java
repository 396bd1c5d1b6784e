/*
 * Closes the payment entry activity once WxPayEntry reports a response.
 */
package com.talnedor.lysmk.wxapi;

import com.fenbetor.taltalio.utils.WxPayEntry;

class PayRespCallback implements WxPayEntry.OnRespListener {
    final WXPayEntryActivity activity;

    PayRespCallback(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp() {
        activity.finish();
    }
}
