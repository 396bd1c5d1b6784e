package com.talnedor.lysmk.activity.function.service;

import com.talnedor.lysmk.util.Logger;
import com.taltalio.medicare.bean.RespBean;
import com.taltalio.medicare.listener.PayResultListener;

/**
 * 支付结果回调
 * <p>
 */
class PayResultCallback implements PayResultListener {

    /** token请求的回调 */
    final TokenRequestListener tokenListener;

    PayResultCallback(TokenRequestListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    /* (非 Javadoc)
    * <p>Title: payResult</p>
    * <p>Description: </p>
    * @param respBean 交易回应参数
    * @see RespBean
    * @see PayResultListener#payResult(RespBean)
    */
    @Override
    public void payResult(RespBean respBean) {
        // The pay result is only written to the debug log; no screen or state is changed here.
        Logger.debug(respBean.toString());
    }
}
