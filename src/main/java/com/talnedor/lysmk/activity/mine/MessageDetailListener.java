/*
 * Handles the message-detail reply for a NotificationDetailActivity: it logs the raw JSON, parses
 * it into currentDetail, then builds the action buttons and binds the view from it. Errors go
 * through the base listener and are then logged.
 */
package com.talnedor.lysmk.activity.mine;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetMessageDetailListAction;
import com.talnedor.opensdk.util.UmsLog;

class MessageDetailListener extends RequestListener<GetMessageDetailListAction.Response> {

	final NotificationDetailActivity activity;

	MessageDetailListener(NotificationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(GetMessageDetailListAction.Response response) {
		UmsLog.i("new JSON = " + response.json);
		// currentDetail must be assigned before the next two calls, because both of them read from
		// it.
		activity.currentDetail = activity.parseDetail(response.json);
		activity.addActionButtons(activity.currentDetail.actions);
		activity.bindDetail(activity.currentDetail);
	}

	@Override
	public void onError(RequestError errorResponse) {
		super.onError(errorResponse);
		UmsLog.i("Detail fail " + errorResponse.getErrorMsg());
	}
}
