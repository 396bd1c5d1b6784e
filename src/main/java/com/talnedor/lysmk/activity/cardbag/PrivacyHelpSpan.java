/*
 * A link span like AgreementHelpSpan, but it opens HelpActivity with help code 100.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talnedor.lysmk.activity.function.HelpActivity;

class PrivacyHelpSpan extends ClickableSpan {
    final ActivityAddBankCardGuide2 activity;
    final int linkColor;

    PrivacyHelpSpan(ActivityAddBankCardGuide2 activity, int linkColor) {
        this.activity = activity;
        this.linkColor = linkColor;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(this.activity, HelpActivity.class);
        intent.putExtra("helpCode", 100);
        this.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The text is drawn in linkColor and, unlike ClickableSpan's default, without an
        // underline.
        paint.setColor(this.linkColor);
        paint.setUnderlineText(false);
    }
}
