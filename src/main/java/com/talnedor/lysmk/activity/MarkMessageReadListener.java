/*
 * Response handler for the request that marks a message read. On success it logs and posts the
 * update_notify_tips_count event tagged action_receive_push_message; on failure it logs and then
 * passes the error on to the base listener's handling.
 */
package com.talnedor.lysmk.activity;

import com.talnedor.lysmk.model.event.EventDispatcher;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.ReadMessageAction;
import com.talnedor.opensdk.util.UmsLog;

class MarkMessageReadListener extends RequestListener<ReadMessageAction.Response> {
    final MainActivity activity;

    MarkMessageReadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ReadMessageAction.Response response) {
        UmsLog.i("## markMsgRead success");
        EventDispatcher.post("update_notify_tips_count", "action_receive_push_message");
    }

    @Override
    public void onError(RequestError e) {
        UmsLog.i("## markMsgRead false");
        super.onError(e);
    }
}
