/*
 * Handles a successful membership card unbinding: it shows a toast, returns RESULT_OK, posts
 * CountEvent(2) and closes the hint dialog activity.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;

import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.UnbindMembershipCardAction;
import com.talnedor.opensdk.util.UmsEventBusUtils;

/**
 * 会员卡解绑接口监听器
 */
class UnbindMembershipCardListener extends RequestListener<UnbindMembershipCardAction.Response> {

    final ActivityUnbindCardHintDialog dialog;

    UnbindMembershipCardListener(ActivityUnbindCardHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(UnbindMembershipCardAction.Response response) {
        dialog.showToast("解绑成功");
        // The result is set before finish so it reaches the caller.
        dialog.setResult(Activity.RESULT_OK);
        UmsEventBusUtils.post(new CountEvent(2));
        dialog.finish();
    }
}
