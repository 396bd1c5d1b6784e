/*
 * Callback that receives a keyboard's new input length, along with the callback name chosen by the
 * caller.
 */
package com.melvitix.powerenter;

public interface KeyBoardUpdateListener {
	void onKeyBoardChanged(String callbackName, String keyBoardName, int length);
}
