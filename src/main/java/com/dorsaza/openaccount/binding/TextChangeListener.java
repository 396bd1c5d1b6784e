/*
 * Keeps a clear icon visible while its EditText holds text, and invisible but still taking up its
 * space when the field is empty. The constructor sets the starting state and afterTextChanged
 * updates it after each edit.
 */
package com.dorsaza.openaccount.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入框有内容时显示清空图标，无内容时隐藏。
 */
final class TextChangeListener implements TextWatcher {

    final EditText editText;
    final ImageView clearIcon;

    TextChangeListener(EditText editText, ImageView clearIcon) {
        this.editText = editText;
        this.clearIcon = clearIcon;
        // Set here because text already in the field when the listener is made does not trigger a
        // text-change callback.
        clearIcon.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
