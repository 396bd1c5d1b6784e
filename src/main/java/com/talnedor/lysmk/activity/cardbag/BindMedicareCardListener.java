/*
 * Handles a successful social security card binding request. It shows a toast, posts a CountEvent
 * and, when the screen was opened from the verify flow, also posts a ClearCacheEvent. It then
 * returns RESULT_OK to the caller and closes the activity.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;
import android.text.TextUtils;

import com.talnedor.lysmk.app.dynamic.VerifyFlowManager;
import com.talnedor.lysmk.model.event.ClearCacheEvent;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.XmBindCertCardAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

/**
 * 社保卡-绑定接口监听器
 */
class BindMedicareCardListener extends RequestListener<XmBindCertCardAction.Response> {

    final ActivityAddMedicareCard card;

    BindMedicareCardListener(ActivityAddMedicareCard card) {
        this.card = card;
    }

    @Override
    public void onSuccess(XmBindCertCardAction.Response response) {
        card.showToast("绑定成功");
        UmsEventBusUtils.post(new CountEvent(0));
        // The isEmpty check guards against a null pageFrom before equals is called; any other
        // origin skips the ClearCacheEvent.
        if (!TextUtils.isEmpty(card.pageFrom) && card.pageFrom.equals(VerifyFlowManager.TAG)) {
            // 绑卡成功
            UmsEventBusUtils.post(new ClearCacheEvent());
        }
        // Setting the result before finish lets the caller see RESULT_OK.
        card.setResult(Activity.RESULT_OK);
        card.finish();
    }
}
