/*
 * A clickable text span that opens a loading dialog built from a list of items and draws its text
 * in the app's blue colour.
 */
package com.talnedor.lysmk.activity.qrcode;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.view.dialog.LoadingDialog;

import java.util.List;

class ClickableBillListSpan extends ClickableSpan {

    final GoParkCheckActivity activity;
    final List items;

    ClickableBillListSpan(GoParkCheckActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(View widget) {
        // The dialog is created once and kept on the activity. Later clicks, including clicks on
        // other spans for the same activity, reuse it with the items that were given when it was
        // first created.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity, items);
        }
        activity.loadingDialog.show();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link styling first; only the colour is replaced
        // afterwards.
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.blue_app));
    }
}
