/*
 * Stand-in for the wallet SDK's native licence library (com.symetor.crypto.tp.tool.SafeLib),
 * which can't be had. It checks no licence: verify() always refuses, so SdkManager.isVerified()
 * stays false and the SDK's transactions are refused, as the SDK says. Unverified, it knows no
 * terminal or system data (empty values) and signs or decrypts nothing.
 */
package com.symetor.crypto.tp.tool;

import android.app.Application;

public class SafeLib {
	public SafeLib(Application application, String appKey) {
	}

	public boolean verify() {
		return false;
	}

	public String getTermInfo() {
		return "";
	}

	public String getSysCode() {
		return "";
	}

	public String getSecVersion() {
		return "";
	}

	public String getMpCode() {
		return "";
	}

	public String getAppName() {
		return "";
	}

	public String hmac(String data) {
		throw new IllegalStateException("licence not verified");
	}

	public String decrypt(String data) {
		throw new IllegalStateException("licence not verified");
	}
}
