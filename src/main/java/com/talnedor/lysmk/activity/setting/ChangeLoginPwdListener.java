/*
 * Handles a successful login-password change by showing a confirmation toast and sending the user
 * back to login; errors use the RequestListener default handling.
 */
package com.talnedor.lysmk.activity.setting;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.ChangePasswordAction;

class ChangeLoginPwdListener extends RequestListener<ChangePasswordAction.Response> {
    final ChangeLoginPwdActivity activity;

    ChangeLoginPwdListener(ChangeLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChangePasswordAction.Response response) {
        this.activity.showToast("修改登录密码成功");
        // The toast is shown first, then the activity restarts into the login flow.
        this.activity.restartToLogin();
    }
}
