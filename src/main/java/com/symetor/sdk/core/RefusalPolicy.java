package com.symetor.sdk.core;

/**
 * Whether refused and rejected transactions are reported to their listeners.
 */
public class RefusalPolicy {
	public static boolean notifyRefused = true;
	private static boolean silenced = false;

	public static boolean isSilenced() {
		return silenced;
	}
}
