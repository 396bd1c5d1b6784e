/*
 * Handles a successful accumulation fund binding request. It shows a success toast, posts a
 * CountEvent on the event bus, marks the activity's result as OK and closes it. Failures fall to
 * the base RequestListener.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;

import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmBindCertCardAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

/**
 * 公积金-绑定接口监听器
 */
class BindAccumulationFundListener extends RequestListener<XmBindCertCardAction.Response> {

    final ActivityAddAccumulationFund fund;

    BindAccumulationFundListener(ActivityAddAccumulationFund fund) {
        this.fund = fund;
    }

    @Override
    public void onSuccess(XmBindCertCardAction.Response response) {
        fund.showToast("绑定成功");
        UmsEventBusUtils.post(new CountEvent(0));
        // The result is set before finish so the calling screen receives RESULT_OK.
        fund.setResult(Activity.RESULT_OK);
        fund.finish();
    }
}
