/*
 * Receives the payment result of the PayUtil.dealPush call that TokenListener makes, and only
 * writes the returned RespBean to the debug log.
 */
package com.talnedor.lysmk.activity.mine;

import com.talnedor.lysmk.util.Logger;
import com.taltalio.medicare.bean.RespBean;
import com.taltalio.medicare.listener.PayResultListener;

class PayResultCallback implements PayResultListener {

	final TokenListener tokenListener;

	PayResultCallback(TokenListener tokenListener) {
		this.tokenListener = tokenListener;
	}

	@Override
	public void payResult(RespBean bean) {
		Logger.debug(bean.toString());
	}
}
