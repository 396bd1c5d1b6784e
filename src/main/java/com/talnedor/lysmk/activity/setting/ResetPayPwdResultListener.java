/*
 * Finishes the pay-password reset: on success it sets RESULT_OK for the calling screen, shows a
 * confirmation toast and closes ResetPayPwdActivity.
 */
package com.talnedor.lysmk.activity.setting;

import android.app.Activity;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.RequestListener;

class ResetPayPwdResultListener extends RequestListener<BaseResponse> {


    final ResetPayPwdActivity activity;

    ResetPayPwdResultListener(ResetPayPwdActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(BaseResponse response) {
        // The result has to be set before finish() for Android to deliver it to the caller.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.showToast("重置支付密码成功");
        this.activity.finish();
    }
}
