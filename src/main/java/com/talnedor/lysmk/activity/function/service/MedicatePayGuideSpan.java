/*
 * Makes a run of text act as a link. A click starts MedicatePayGuideActivity with the static guide
 * page URL under "to" plus two flags. When drawn, super.updateDrawState runs first so that the
 * default link styling stays, and then only the colour is replaced with the app blue.
 */
package com.talnedor.lysmk.activity.function.service;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.guide.MedicatePayGuideActivity;
import com.talnedor.lysmk.cons.AppConfig;

/**
 * Opens the medicate pay user guide when clicked.
 */
class MedicatePayGuideSpan extends ClickableSpan {
    final MedicatePayActivity activity;

    MedicatePayGuideSpan(MedicatePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(activity, MedicatePayGuideActivity.class);
        intent.putExtra("to", AppConfig.WebUrls.buildWebStaticUrl("user-guide/medicate-pay/index.html"));
        intent.putExtra("isNeedAuth", false);
        intent.putExtra("is.need.head", true);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.blue_app));
    }
}
