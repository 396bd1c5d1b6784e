/*
 * Callbacks for typed characters, changed text and confirmation.
 */
package com.symetor.keyboard.callback;

public interface KeyboardCallback {
    void onCharInput(String text);

    void onTextChanged(String text);

    void onConfirm();
}
