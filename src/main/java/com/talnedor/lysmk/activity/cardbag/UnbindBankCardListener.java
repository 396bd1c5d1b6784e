/*
 * Handles a successful bank card unbinding request: it shows a toast, returns RESULT_OK, posts
 * CountEvent(1) on the event bus and closes the hint dialog activity.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;

import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmUnBindBankCardAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

/**
 * 银行卡解绑接口监听类
 */
class UnbindBankCardListener extends RequestListener<XmUnBindBankCardAction.Response> {

    final ActivityUnbindCardHintDialog dialog;

    UnbindBankCardListener(ActivityUnbindCardHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(XmUnBindBankCardAction.Response response) {
        dialog.showToast("解绑成功");
        // The result is set before finish so the caller receives RESULT_OK.
        dialog.setResult(Activity.RESULT_OK);
        UmsEventBusUtils.post(new CountEvent(1));
        dialog.finish();
    }
}
