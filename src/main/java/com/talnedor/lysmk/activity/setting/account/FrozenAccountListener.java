/*
 * On a successful FrozenAccountAction request, FrozenAccountActivity shows a freeze-success toast,
 * returns RESULT_OK to its caller and closes; failures get whatever handling RequestListener
 * already gives.
 */
package com.talnedor.lysmk.activity.setting.account;

import android.app.Activity;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.FrozenAccountAction;

class FrozenAccountListener extends RequestListener<FrozenAccountAction.Response> {

    FrozenAccountListener(FrozenAccountActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(FrozenAccountAction.Response r) {
        activity.showToast("冻结成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    final FrozenAccountActivity activity;
}
