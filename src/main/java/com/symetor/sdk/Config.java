package com.symetor.sdk;

/**
 * SDK switches set by the host app before initialize.
 */
public class Config {
	public static boolean isDebug = false;
}
