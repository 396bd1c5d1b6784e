/*
 * Handles long presses in the notification list: it reads the message at that position from the
 * activity's adapter, asks for confirmation in a dialog and can send a delete request for the
 * message id. The position travels with the request to DeleteMessageListener, which removes that
 * row once deletion succeeds.
 */
package com.talnedor.lysmk.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetMessageListAction;
import com.talnedor.lysmk.net.action.MessageDeleteAction;
import com.talnedor.lysmk.util.DialogUtils;

class NotificationLongClickListener implements AdapterView.OnItemLongClickListener {

    final NotificationListActivity activity;
    NotificationLongClickListener(NotificationListActivity activity) {
        this.activity = activity;
    }

    private void confirmDelete(String msgId, int postion) {
        // The dialog's click handler is given this listener together with the message id and
        // position.
        DialogUtils.showAlertDialog(activity, activity.getString(R.string.confirm_delete_msg),
        new ActionClickListener(this, msgId, postion));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position goes to the adapter unchanged, which assumes no header rows sit above the
        // messages; returning true consumes the long press so no ordinary click follows.
        GetMessageListAction.Response.MsgDetail message =
                (GetMessageListAction.Response.MsgDetail) activity.listAdapter.getItem(position);
        confirmDelete(message.msgId, position);
        return true;
    }
    
    final void deleteMessage(String msgId, int postion) {
        MessageDeleteAction.Params params = new MessageDeleteAction.Params();
        params.msgId = msgId;
        LoadingRequest<MessageDeleteAction.Response> request = new LoadingRequest<>(params, activity,
        activity.getRequestTag(), new DeleteMessageListener(this, postion));
        RequestLauncher.getInstance().doLoadingPost(request);
    }
}
