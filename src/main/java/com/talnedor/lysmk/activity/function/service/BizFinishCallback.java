/*
 * Closes the shared loading dialog through DialogUtils once the common business flow reports that
 * it has finished, for a BillUrlListener owner.
 */
package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.opensdk.util.BizCommonFun;

/**
 * 业务结束时关闭进度条
 * <p>
 */
class BizFinishCallback implements BizCommonFun.BizCommonCallback {
    final BillUrlListener owner;

    BizFinishCallback(BillUrlListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        DialogUtils.dismissLoadingDialog();
    }
}
