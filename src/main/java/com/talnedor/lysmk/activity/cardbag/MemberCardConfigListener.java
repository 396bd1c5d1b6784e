/*
 * Appends the member card entries from the config response to the activity's cardList, then tells
 * the adapter to redraw. The add must come before notifyDataSetChanged, or the list keeps showing
 * the old data.
 */
package com.talnedor.lysmk.activity.cardbag;

import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.MemberCardConfigAction;

class MemberCardConfigListener extends RequestListener<MemberCardConfigAction.Response> {
    final MemberCardConfigActivity activity;

    MemberCardConfigListener(MemberCardConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MemberCardConfigAction.Response content) {
        this.activity.cardList.addAll(content.detail);
        this.activity.adapter.notifyDataSetChanged();
    }
}
