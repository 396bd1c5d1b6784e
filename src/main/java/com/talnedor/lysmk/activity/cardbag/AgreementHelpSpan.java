/*
 * Turns a stretch of text into a link that opens HelpActivity with help code 101. PrivacyHelpSpan
 * does the same with 100. The host activity is the Intent's context, and the caller supplies the
 * link color.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talnedor.lysmk.activity.function.HelpActivity;

class AgreementHelpSpan extends ClickableSpan {
    final ActivityAddBankCardGuide2 activity;
    final int linkColor;

    AgreementHelpSpan(ActivityAddBankCardGuide2 activity, int linkColor) {
        this.activity = activity;
        this.linkColor = linkColor;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(this.activity, HelpActivity.class);
        intent.putExtra("helpCode", 101);
        this.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Replaces the default link look: the text takes linkColor and the underline that
        // ClickableSpan draws by default is turned off.
        paint.setColor(this.linkColor);
        paint.setUnderlineText(false);
    }
}
