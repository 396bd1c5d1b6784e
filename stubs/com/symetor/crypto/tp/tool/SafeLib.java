/*
 * Stand-in for the wallet SDK's native licence library (com.symetor.crypto.tp.tool.SafeLib),
 * which can't be had. It checks no licence: verify() always refuses, so SdkManager.isVerified()
 * stays false and the SDK's transactions are refused, as the SDK says.
 */
package com.symetor.crypto.tp.tool;

import android.app.Application;

public class SafeLib {
	public SafeLib(Application application, String appKey) {
	}

	public boolean verify() {
		return false;
	}
}
