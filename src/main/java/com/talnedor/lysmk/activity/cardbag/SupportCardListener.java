/*
 * Fills the supported card list screen from the server response. If CommonUtils2.isListEmpty
 * reports the detail list empty, a toast is shown and nothing changes. Otherwise the entries are
 * appended to the shared cardList and a new SupportCardAdapter is set on the list view.
 */
package com.talnedor.lysmk.activity.cardbag;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetSupportCardAction;
import com.talnedor.lysmk.util.CommonUtils2;

import java.util.ArrayList;

class SupportCardListener extends RequestListener<GetSupportCardAction.Response> {
    final SupportCardActivity activity;
    final ArrayList cardList;

    SupportCardListener(SupportCardActivity activity, ArrayList cardList) {
        this.activity = activity;
        this.cardList = cardList;
    }

    @Override
    public void onSuccess(GetSupportCardAction.Response content) {
        if (CommonUtils2.isListEmpty(content.detail)) {
            this.activity.showToast(R.string.ppplugin_no_supportcard_list);
            return;
        }
        this.cardList.addAll(content.detail);
        // SupportCardAdapter is an inner class of SupportCardActivity, so it is created through
        // the activity instance.
        this.activity.cardList.setAdapter(this.activity.new SupportCardAdapter(this.activity, this.cardList));
    }
}
