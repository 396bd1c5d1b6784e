/*
 * Number keys: LetterKey subclasses with the same behavior, by default drawn with the number
 * images.
 */
package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class NumberKey extends LetterKey {
    public NumberKey(Context context, String text, String value, int keyCode, float height, Drawable background, Drawable background2) {
        super(context, text, value, keyCode, height, background, background2);
        this.setShowFloat(false);
    }

    /**
     * The value named weight is passed on as the height argument.
     */
    public NumberKey(Context context, String text, String value, int keyCode, float weight) {
        this(context, text, value, keyCode, weight, KeyDrawables.loadDrawable("number_normal.png"), KeyDrawables.loadDrawable("number_press.png"));
        this.setShowFloat(false);
    }
}
