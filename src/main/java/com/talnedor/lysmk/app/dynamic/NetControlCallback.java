/*
 * Receives the network outcomes of a BizCommonFun open. Each of its five outcomes (error,
 * exception, network error, success and timeout) clears the launcher's loading flag so that
 * handlePack can start another open. Only the exception case also shows a toast over the
 * launcher's activity.
 */
package com.talnedor.lysmk.app.dynamic;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.opensdk.util.BizCommonFun;
import com.talnedor.opensdk.util.ToastUtils;

class NetControlCallback implements BizCommonFun.BizOpenNetControlCallback {
    final NativePackLauncher owner;

    NetControlCallback(NativePackLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String errCode, String errMsg, BaseResponse baseResponse) {
        owner.loading = false;
    }

    @Override
    public void onException(Exception e) {
        ToastUtils.show(owner.activity, "跳转出现错误");
        owner.loading = false;
    }

    @Override
    public void onNetError(String errCode, String errMsg, int httpStatus) {
        owner.loading = false;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        owner.loading = false;
    }

    @Override
    public void onTimeout() {
        owner.loading = false;
    }
}
