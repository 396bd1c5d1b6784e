/*
 * Wires an EditText to its helper views: the icon gets a clear-text click listener, text changes
 * are watched together with that icon, and a focus listener receives the parent view and activity.
 */
package com.dorsaza.openaccount.binding;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class InputBinder {

    /**
     * 绑定按钮的点击监听和输入框的文本变化监听。
     */
    public static void bindInput(EditText editText, ImageView iv) {
        iv.setOnClickListener(new ClearTextOnClickListener(editText));
        editText.addTextChangedListener(new TextChangeListener(editText, iv));
    }

    /**
     * 为输入框绑定焦点变化监听。
     */
    public static void bindFocusListener(Activity activity, EditText editText, View parentView) {
        editText.setOnFocusChangeListener(new FocusBackgroundListener(editText, parentView, activity));
    }
}
