/*
 * Click handler tied to one config field. It passes that field's input and its ExtraDataBean to
 * ActivityAddCertCard.requestButtonAction, so each button carries its own field's context.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;

import com.talnedor.lysmk.net.action.MemberCardConfigAction.Response.DetailBean.ConfigBean.ExtraDataBean;
import com.talnedor.lysmk.view.ClearEditText;

class ExtraDataClickListener implements View.OnClickListener {

    final ActivityAddCertCard activity;
    final ClearEditText input;
    final ExtraDataBean item;

    ExtraDataClickListener(ActivityAddCertCard activity,
            ClearEditText input,
            ExtraDataBean item) {
        this.activity = activity;
        this.input = input;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.requestButtonAction(input, item);
    }
}
