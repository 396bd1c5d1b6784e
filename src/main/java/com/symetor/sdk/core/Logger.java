/*
 * Wraps android.util.Log so SDK messages go out under the caller's tag only while Config.isDebug
 * is true; otherwise every call does nothing. The shorter overloads pass a null throwable.
 */
package com.symetor.sdk.core;

import android.util.Log;

import com.symetor.sdk.Config;

/**
 * Tagged logging of the SDK, silent unless Config.isDebug is set.
 */
public class Logger {
	public static void info(String tag, String msg) {
		info(tag, msg, null);
	}

	public static void info(String tag, String msg, Throwable t) {
		if (Config.isDebug) {
			Log.i(tag, msg, t);
		}
	}

	public static void warn(String tag, String msg) {
		if (Config.isDebug) {
			Log.w(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		error(tag, msg, null);
	}

	public static void error(String tag, String msg, Throwable t) {
		if (Config.isDebug) {
			Log.e(tag, msg, t);
		}
	}
}
