/*
 * Sends a key's click to its own click listener, if set, then to the shared Key.keyPressListener
 * with code and value.
 */
package com.symetor.keyboard.keys;

import android.view.View;

class KeyClickListener implements View.OnClickListener {
	final Key key;

    KeyClickListener(Key key) {
        this.key = key;
    }
	@Override
	public void onClick(View view) {
		if (key.clickListener != null) {
			key.clickListener.onClick(view);
		}
		Key.keyPressListener.onKey(key, key.mKeyCode,
				key.keyValue);
	}
}
