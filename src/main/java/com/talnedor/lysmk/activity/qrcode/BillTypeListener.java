/*
 * Passes the details of a successful bill-type request to the park-check activity's showDictTips.
 * Only success is overridden, so any other outcome follows the RequestListener base behaviour.
 */
package com.talnedor.lysmk.activity.qrcode;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetBillTypeAction;

class BillTypeListener extends RequestListener<GetBillTypeAction.Response> {

    final GoParkCheckActivity activity;

    BillTypeListener(GoParkCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetBillTypeAction.Response response) {
        activity.showDictTips(response.details);
    }

}
