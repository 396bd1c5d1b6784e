/*
 * A centered, bold TextView with a fixed blue text color and 16sp text. The touch listener is
 * installed at construction and receives the label text.
 */
package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

// 按钮
public class TextViewButton extends TextView {
    private final boolean enabled = true;
    private final int textColor = Color.parseColor("#09b6f2");
    private int textSize = 16;

    public TextViewButton(Context context, String text) {
        super(context);
        this.setText(text);
        getPaint().setFakeBoldText(true);
        this.setGravity(Gravity.CENTER);
        this.setTextColor(textColor);
        this.setTextSize(textSize);
        this.setOnTouchListener(new TextButtonTouchListener(this, text));
    }

    /**
     * The text argument is not used; the click listener receives only this view.
     */
    public void setOnClickListener(String text) {
        super.setOnClickListener(new TextButtonClickListener(this));
    }
}
