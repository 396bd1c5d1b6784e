/*
 * On a non-null reply, replaces the NotificationCenterActivity's message types with those parsed
 * from the response JSON and refreshes its adapter; a null reply leaves the list as it was.
 */
package com.talnedor.lysmk.activity.mine;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetMessageTypeListAction;
import com.talnedor.opensdk.util.UmsLog;

class MessageTypeListListener extends RequestListener<GetMessageTypeListAction.Response> {

	final NotificationCenterActivity activity;

	MessageTypeListListener(NotificationCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(GetMessageTypeListAction.Response response) {
		if (response != null) {
			UmsLog.i("total count = " + response.totalCnt);
			// Clearing first makes a reload replace the list rather than append duplicates.
			activity.msgTypes.clear();
			activity.msgTypes.addAll(activity.parseMsgTypes(response.json));
			activity.adapter.notifyDataSetChanged();
		}
	}
}
