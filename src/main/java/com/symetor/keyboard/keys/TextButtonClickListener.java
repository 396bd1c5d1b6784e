package com.symetor.keyboard.keys;

import android.inputmethodservice.Keyboard;
import android.view.View;

/**
 * The text button confirms the input: it reports the done code to the keyPressListener.
 */
class TextButtonClickListener implements View.OnClickListener {
    final TextViewButton button;

    TextButtonClickListener(TextViewButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (Key.keyPressListener != null) {
            Key.keyPressListener.onKey(null, Keyboard.KEYCODE_DONE, null);
        }
    }
}
