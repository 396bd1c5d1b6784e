/*
 * Keeps a config field's input in step with its dropdown. The chosen position indexes
 * item.extraData, that entry's val becomes the input text, and the next button is rechecked.
 * Dropdown positions must match the order of the extraData list, and a cleared selection changes
 * nothing.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.view.View;
import android.widget.AdapterView;

import com.talnedor.lysmk.net.action.MemberCardConfigAction.Response.DetailBean.ConfigBean;
import com.talnedor.lysmk.view.ClearEditText;

class ExtraDataItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final ActivityAddCertCard activity;
    final ClearEditText input;
    final ConfigBean item;

    ExtraDataItemSelectedListener(ActivityAddCertCard activity,
            ClearEditText input,
            ConfigBean item) {
        this.activity = activity;
        this.input = input;
        this.item = item;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        input.setText(item.extraData.get(position).val);
        activity.updateNextButton();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
