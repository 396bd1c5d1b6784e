/*
 * Turns the reply to the scan-confirm request into LibraryLoginActivity's result view. Success
 * shows the OK image with btn_ok, which only closes the screen. Any error shows the error image
 * with btn_rescan, which finishes with RESULT_OK.
 */
package com.talnedor.lysmk.activity.function;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.ScanConfirmAction;

class ScanConfirmListener extends RequestListener<ScanConfirmAction.Response> {
    final LibraryLoginActivity loginActivity;

    ScanConfirmListener(LibraryLoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSuccess(ScanConfirmAction.Response response) {
        loginActivity.showResultState("扫码成功！", R.id.btn_ok, R.drawable.result_ok);
    }

    @Override
    public void onError(RequestError error) {
        loginActivity.showResultState("扫码失败，请重新尝试", R.id.btn_rescan, R.drawable.result_error);
    }
}
