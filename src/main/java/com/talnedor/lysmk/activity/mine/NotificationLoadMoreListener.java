/*
 * On load-more, asks the NotificationListActivity for more messages of its current type while page
 * is at most totalCount, and otherwise shows a no-more toast. The load-more indicator is finished
 * in both cases.
 */
package com.talnedor.lysmk.activity.mine;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.view.refresh.RefreshListener;

class NotificationLoadMoreListener extends RefreshListener {

	final NotificationListActivity activity;

	NotificationLoadMoreListener(NotificationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();

		if (activity.page <= activity.totalCount) {
			activity.loadMessages(activity.msgTypeId);
		} else {
			activity.showToast(R.string.function_no_more_tip);
		}

		activity.finishLoadMore(true, true);
	}
}
