/*
 * On a successful delete, removes the row at the stored position from the notification list
 * adapter's items and refreshes the list; a position past the end is skipped.
 */
package com.talnedor.lysmk.activity.mine;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.MessageDeleteAction;

import java.util.List;

class DeleteMessageListener extends RequestListener<MessageDeleteAction.Response> {

    final NotificationLongClickListener owner;
    final int position;
    DeleteMessageListener(NotificationLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSuccess(MessageDeleteAction.Response response) {
        List messsageList = owner.activity.listAdapter.getItems();
        // The bound check covers a list that shrank meanwhile, e.g. position 4 in a four-item list
        // is not removed.
        if(messsageList != null && (messsageList.size() > position)) {
            messsageList.remove(position);
            owner.activity.listAdapter.notifyDataSetChanged();
        }
    }
}
