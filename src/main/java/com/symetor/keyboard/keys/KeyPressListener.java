/*
 * Receives a pressed key with its code and value; the value may be null.
 */
package com.symetor.keyboard.keys;

public interface KeyPressListener {
     boolean onKey(Key key, int keyCode, String que);
}
