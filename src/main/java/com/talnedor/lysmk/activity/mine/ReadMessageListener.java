/*
 * Handles the reply to a ReadMessageAction for a NotificationDetailActivity. Success only logs the
 * response JSON, and failure runs the base listener's error handling and then logs that the
 * request failed; the screen is not updated in either case.
 */
package com.talnedor.lysmk.activity.mine;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.ReadMessageAction;
import com.talnedor.opensdk.util.UmsLog;

class ReadMessageListener extends RequestListener<ReadMessageAction.Response> {

	final NotificationDetailActivity activity;

	ReadMessageListener(NotificationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ReadMessageAction.Response response) {
		UmsLog.i("#sendReadMessageAction " + response.json);
	}

	@Override
	public void onError(RequestError errorResponse) {
		super.onError(errorResponse);
		UmsLog.i("sendReadMessageAction error");
	}
}
