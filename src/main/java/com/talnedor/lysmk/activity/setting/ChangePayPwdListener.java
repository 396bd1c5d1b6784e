/*
 * On a successful pay-password change, shows the response's errMsg text as the toast and closes
 * ChangePayPwdActivity; failures use RequestListener's default handling.
 */
package com.talnedor.lysmk.activity.setting;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.ModifyPayPassWordAction;

class ChangePayPwdListener extends RequestListener<ModifyPayPassWordAction.Response> {
    final ChangePayPwdActivity activity;

    ChangePayPwdListener(ChangePayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ModifyPayPassWordAction.Response response) {
        this.activity.showToast(response.errMsg);
        this.activity.finish();
    }
}
