/*
 * Opens a named SharedPreferences file, hands out PrefEditor instances for encrypted writes and
 * decrypts values on read.
 */
package com.symetor.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
	protected SharedPreferences prefs;

	public PrefStore(Context context, String name, int mode){
		this.prefs = context.getSharedPreferences(name, mode);
	}

	public PrefEditor createEditor(){
		if (prefs == null) {
			return null;
		}
		return new PrefEditor(prefs);
	}

	public String getDecryptedString(String key, String defValue){
		if (prefs == null) {
			return null;
		}
		String value = prefs.getString(key, defValue);
		// Null, empty or default values are returned without decryption; a value that fails to
		// decrypt is replaced by defValue.
		if ((value == null) || (value.length() <= 0)) {
			return value;
		} else if (value.equals(defValue)) {
			return defValue;
		}

		try {
			value = CryptoUtil.decrypt(value);
		} catch (Exception ex) {
			LogUtil.error(ex.toString());
			value = defValue;
		}

		return value;
	}
}
