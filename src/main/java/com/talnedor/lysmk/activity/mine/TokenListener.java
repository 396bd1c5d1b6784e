/*
 * When the token request succeeds, passes the returned token, the stored order id and a new
 * PayResultCallback to PayUtil.dealPush on the given Context.
 */
package com.talnedor.lysmk.activity.mine;

import android.content.Context;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetXmTokenAction;
import com.taltalio.medicare.task.PayUtil;

final class TokenListener extends RequestListener<GetXmTokenAction.Response> {

	final Context context;
	final String orderId;

	TokenListener(Context context, String orderId) {
		this.context = context;
		this.orderId = orderId;
	}

	@Override
	public void onSuccess(GetXmTokenAction.Response response) {
		PayUtil.getInstance().dealPush(context, response.token, orderId, new PayResultCallback(this));
	}
}
