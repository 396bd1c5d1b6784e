/*
 * Handles the result of a membership-card bind for ActivityAddCertCard. On success it posts
 * CountEvent(2). If the card detail's promptCard is "1", it asks whether to bind a bank card as
 * well, and BindBankCardConfirmListener or BindCancelListener decides what follows. Any other
 * promptCard value, including empty, closes the screen with RESULT_OK at once.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.app.Activity;
import android.text.TextUtils;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.BindMembershipCardAction;
import com.talnedor.lysmk.util.DialogUtils;
import com.talnedor.lysmk.model.event.CountEvent;
import com.talnedor.opensdk.util.UmsEventBusUtils;

class BindMembershipCardListener extends RequestListener<BindMembershipCardAction.Response> {

    final ActivityAddCertCard activity;
    final boolean showErrorHint;

    BindMembershipCardListener(ActivityAddCertCard activity, boolean showErrorHint) {
        this.activity = activity;
        this.showErrorHint = showErrorHint;
    }

    @Override
    public void onSuccess(BindMembershipCardAction.Response response) {
        UmsEventBusUtils.post(new CountEvent(2));
        if (TextUtils.isEmpty(activity.detail.promptCard) || !activity.detail.promptCard.equals("1")) {
            activity.showToast("绑定成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }

        DialogUtils.showConfirmCancelDialog(activity, activity.getString(R.string.bind_bank_card),
                new BindBankCardConfirmListener(this),
                new BindCancelListener(this));
    }

    @Override
    public void onError(RequestError error) {
        super.onError(error);
        if (null == error) {
            return;
        }
        // Error code 612 opens the remark dialog with the server's message, but only when this
        // listener was built with showErrorHint true. The base class has already handled the error
        // before this check runs.
        if (error.getErrorCode() == 612 && showErrorHint) {
            activity.showRemarkDialog(error.getErrorMsg());
        }
    }
}
