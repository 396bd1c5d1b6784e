/*
 * Handles a successful unbinding of an accumulation fund or social security card: it shows a
 * toast, posts CountEvent(0), returns RESULT_OK and closes the hint dialog activity.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;

import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmUnbindCertCardAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

/**
 * 公积金、社保卡 解绑接口监听器
 */
class UnbindCertCardListener extends RequestListener<XmUnbindCertCardAction.Response> {

    final ActivityUnbindCardHintDialog dialog;

    UnbindCertCardListener(ActivityUnbindCardHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(XmUnbindCertCardAction.Response response) {
        dialog.showToast("解绑成功");
        UmsEventBusUtils.post(new CountEvent(0));
        // The result must be set before finish for the caller to receive RESULT_OK.
        dialog.setResult(Activity.RESULT_OK);
        dialog.finish();
    }
}
