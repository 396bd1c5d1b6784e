/*
 * Adapts LoadingView to the shared DialogUtils loading dialog. The dialog is shown over the
 * manager's activity with an empty message, and dismissing it does not need the activity.
 */
package com.talnedor.lysmk.app.dynamic;

import com.talnedor.lysmk.app.callback.LoadingView;
import com.talnedor.lysmk.util.DialogUtils;

class LoadingDelegate implements LoadingView {
    final VerifyFlowManager outer;

    LoadingDelegate(VerifyFlowManager outer) {
        this.outer = outer;
    }

    @Override
    public void dismissLoading() {
        DialogUtils.dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        DialogUtils.showLoadingDialog(outer.activity, "", false);
    }
}
