package com.symetor.keyboard.keys;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * One key of the soft keyboard. A press reports the key code and the key's value to the shared
 * keyPressListener; while held, a key that shows the float also shows its label enlarged above it.
 */
public class Key extends TextView {

    /**
     * Receives every key press of every keyboard.
     */
    public static KeyPressListener keyPressListener;

    public View.OnClickListener clickListener;
    int mKeyCode;
    String keyValue;
    private boolean showFloat = true;
    private PopupWindow floatWindow;

    public Key(Context context, String text, String value, int keyCode, float height,
               Drawable background, Drawable background2) {
        super(context);
        init(text, keyCode, height);
        this.keyValue = value;
        if (background != null) {
            StateListDrawable states = new StateListDrawable();
            if (background2 != null) {
                states.addState(new int[]{android.R.attr.state_pressed}, background2);
            }
            states.addState(new int[]{}, background);
            setBackgroundDrawable(states);
        }
        setOnTouchListener(new KeyTouchListener(this));
        setOnClickListener(new KeyClickListener(this));
    }

    /**
     * A plain key: it reports its code with no value. val is its share of the row.
     */
    public Key(Context context, String text, int keyCode, int val) {
        super(context);
        init(text, keyCode, val);
        setOnTouchListener(new KeyPlainTouchListener(this));
        setOnClickListener(new KeyPlainClickListener(this));
    }

    private void init(String text, int keyCode, float weight) {
        this.mKeyCode = keyCode;
        setText(text);
        setGravity(Gravity.CENTER);
        setTextSize(20);
        setTextColor(Color.WHITE);
        setClickable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, weight);
        params.setMargins(1, 0, 1, 0);
        setLayoutParams(params);
    }

    public String getValue() {
        return keyValue;
    }

    /**
     * Gives the key another label and value; its place on the keyboard stays.
     */
    public void update(String text, String value) {
        setText(text);
        this.keyValue = value;
    }

    public void setShowFloat(boolean showFloat) {
        this.showFloat = showFloat;
    }

    public void setTextColorStateList(int normalColor, int pressedColor) {
        setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{pressedColor, normalColor}));
    }

    /**
     * Shows the float on press and hides it on release or cancel.
     */
    public void handleTouch(int action, int keyCode, String value) {
        if (action == MotionEvent.ACTION_DOWN) {
            if (showFloat && getWindowToken() != null) {
                TextView label = new TextView(getContext());
                label.setText(getText());
                label.setTextSize(32);
                label.setTextColor(Color.BLACK);
                label.setBackgroundColor(Color.WHITE);
                label.setGravity(Gravity.CENTER);
                floatWindow = new PopupWindow(label, getWidth(), getHeight() * 3 / 2);
                floatWindow.showAsDropDown(this, 0, -getHeight() * 5 / 2);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (floatWindow != null) {
                floatWindow.dismiss();
                floatWindow = null;
            }
        }
    }
}
