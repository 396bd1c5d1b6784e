/*
 * Forwards a list-row tap to NotificationListActivity.onItemClicked with the adapter view and the
 * position; the row view and the id are not passed on.
 */
package com.talnedor.lysmk.activity.mine;

import android.view.View;
import android.widget.AdapterView;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {

	final NotificationListActivity activity;

	NotificationItemClickListener(NotificationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onItemClicked(parent, position);
	}
}
