/*
 * Handles a page of messages for NotificationListActivity: a non-null response is parsed from its
 * JSON, appended to messageList, shown, checked for the empty state, and the page counter and
 * total page count are updated. Errors get the default handling and are logged.
 */
package com.talnedor.lysmk.activity.mine;

import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetMessageListAction;
import com.talnedor.opensdk.util.UmsLog;

import java.util.ArrayList;
import java.util.List;

class MessageListListener extends RequestListener<GetMessageListAction.Response> {
    final NotificationListActivity activity;
    MessageListListener(NotificationListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(GetMessageListAction.Response response) {
        if (response != null) {
            List<GetMessageListAction.Response.MsgDetail> messageTempList = new ArrayList<>();
            messageTempList = activity.parseMessageList(response.json);
            activity.messageList.addAll(messageTempList);
            activity.listAdapter.notifyDataSetChanged();
            activity.updateEmptyState(activity.messageList);
            // The page advances only after a successful response, so a failed request leaves the
            // same page to be asked for again.
            activity.page++;  //当前请求的页码
            activity.totalCount = activity.pageCount(response.totalCnt);
            UmsLog.i("网络 totalPageNum = " + activity.totalCount);
        }
    }
    
    @Override
    public void onError(RequestError e) {
        super.onError(e);
        UmsLog.i("Error = " + e.getErrorMsg());
    }
}
