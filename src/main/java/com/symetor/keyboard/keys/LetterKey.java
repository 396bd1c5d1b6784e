/*
 * Letter keys: Key subclasses that never show the floating preview and get black and white as
 * their text color state list.
 */
package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class LetterKey extends Key {

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        public LetterKey(Context context, String text, String letter, int keyCode,
                         float height, Drawable background, Drawable background2) {
            super(context, text, letter, keyCode, height, background, background2);
            setShowFloat(false);
            setTextColorStateList(Color.BLACK, Color.WHITE);
        }

        public LetterKey(Context context,String text,String letter, int keyCode, float height) {
            // Uses the letter images as the two backgrounds, loaded by file name.
            this(context,text, letter, keyCode, height,
                    KeyDrawables.loadDrawable("letter_normal.png"),
                    KeyDrawables.loadDrawable("letter_press.png"));
        }
    }
