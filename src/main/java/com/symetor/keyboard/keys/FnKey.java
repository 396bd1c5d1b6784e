/*
 * Function keys: Key subclasses that never show the floating preview.
 */
package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class FnKey extends Key {
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public FnKey(Context context, String text, String value, int keyCode, float height, Drawable background, Drawable background2) {
        super(context, text, value, keyCode, height, background, background2);
        setShowFloat(false);
    }

    /**
     * Uses the large button images as the two backgrounds, loaded by file name.
     */
    public FnKey(Context context, String text, String value, int keyCode, float height) {
        this(context, text, value, keyCode, height,
                KeyDrawables.loadDrawable("key_dig_btn_big_normal.png"),
                KeyDrawables.loadDrawable("key_dig_btn_big_clicked.png"));
    }

    /**
     * Built from a text, key code and int value instead of background images, and likewise without
     * the floating preview.
     */
    public FnKey(Context context, String text, int keyCode, int val) {
        super(context, text, keyCode, val);
        setShowFloat(false);
    }

}
