/*
 * Handles a plain BaseResponse for the pay password screen. The password is cleared in every
 * outcome, an error message is shown as a toast, and success closes the screen with RESULT_OK.
 * Network errors go to the base handler first and are cleared afterwards.
 */
package com.talnedor.lysmk.activity.paycenter;

import android.app.Activity;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;

class PayPwdResultListener extends RequestListener<BaseResponse> {
    final ActivityInputPayPwd pwd;

    PayPwdResultListener(ActivityInputPayPwd pwd) {
        this.pwd = pwd;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        pwd.clearPayPassword();
        if (response.hasError()) {
            pwd.showToast(response.errMsg);
        } else {
            pwd.setResult(Activity.RESULT_OK);
            pwd.finish();
        }
    }

    @Override
    public void onError(RequestError error) {
        super.onError(error);
        pwd.clearPayPassword();
    }
}
