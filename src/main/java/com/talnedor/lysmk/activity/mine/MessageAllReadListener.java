/*
 * On a successful mark-all-read reply, sets the unread count of every non-null message type in the
 * NotificationCenterActivity to "0" and refreshes its adapter so the counts redraw. A null or
 * empty type list leaves everything unchanged.
 */
package com.talnedor.lysmk.activity.mine;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetMessageTypeListAction;
import com.talnedor.lysmk.net.action.MessageAllReadStateAction;

class MessageAllReadListener extends RequestListener<MessageAllReadStateAction.Response> {

	final NotificationCenterActivity activity;

	MessageAllReadListener(NotificationCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(MessageAllReadStateAction.Response response) {

		if (activity.msgTypes != null && activity.msgTypes.size() > 0) {
			for (GetMessageTypeListAction.Response.MsgTypeDetail msg : activity.msgTypes) {
				if (msg != null) {
					msg.unreadCnt = "0";
				}
			}

			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}

		}
	}
}
