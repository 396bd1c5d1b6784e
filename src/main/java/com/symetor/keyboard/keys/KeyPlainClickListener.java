/*
 * Reports a click to the shared key press listener with the key's code and a null value.
 */
package com.symetor.keyboard.keys;

import android.view.View;

class KeyPlainClickListener implements View.OnClickListener {
	final Key key;

    KeyPlainClickListener(Key key) {
        this.key = key;
    }
	@Override
	public void onClick(View v) {
		Key.keyPressListener.onKey(key, key.mKeyCode, null);
	}
}
