/*
 * Handles a successful certificate-card bind: it shows a success toast, posts CountEvent(0) on the
 * event bus, returns RESULT_OK and closes ActivityAddCertCard. Errors are left to the
 * RequestListener base behaviour, since onError is not overridden here.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmBindCertCardAction;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.opensdk.util.UmsEventBusUtils;

class BindCertCardListener extends RequestListener<XmBindCertCardAction.Response> {

    final ActivityAddCertCard activity;

    BindCertCardListener(ActivityAddCertCard activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(XmBindCertCardAction.Response response) {
        activity.showToast("绑定成功");
        UmsEventBusUtils.post(new CountEvent(0));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
