/*
 * Stages encrypted string entries on one SharedPreferences editor; nothing is saved until commit.
 */
package com.symetor.sdk.core;

import android.content.SharedPreferences;

public class PrefEditor
{
  SharedPreferences prefs;
  SharedPreferences.Editor editor;

  public PrefEditor(SharedPreferences prefs) {
    this.prefs = prefs;
    this.editor = prefs.edit();
  }

  public SharedPreferences.Editor putEncryptedString(String key, String value)
  {
    // Null or empty values are stored unencrypted, as given.
    if ((value != null) && (value.length() > 0)) {
      try {
        value = CryptoUtil.encrypt(value);
        return this.editor.putString(key, value);
      } catch (Exception ex) {
        // drops the entry when the value cannot be encrypted
        LogUtil.error(ex.toString());
        return this.editor.remove(key);
      }
    }
    return this.editor.putString(key, value);
  }

  public boolean commit()
  {
    // Writes synchronously and returns whether the write succeeded.
    return this.editor.commit();
  }
}
