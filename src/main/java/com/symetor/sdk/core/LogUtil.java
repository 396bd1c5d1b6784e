/*
 * Logging helpers under one tag that do nothing unless Config.isDebug is set; long messages are
 * split into entries of 3000 characters.
 */
package com.symetor.sdk.core;

import android.util.Log;

import com.symetor.sdk.Config;

public class LogUtil {
	public final static boolean DEBUG = Config.isDebug;
	public final static boolean DEBUG_INFO = Config.isDebug;
	public final static String LOG_TAG = "DEMO_SDK";

	public static void debug(String msg) {
		if (!DEBUG) return;
		// Longer messages log their first 3000 characters and recurse on the rest, e.g. 7000
		// characters become entries of 3000, 3000 and 1000.
		if (msg.length() < 3000) {
			Log.d(LOG_TAG, msg);
		} else {
			Log.d(LOG_TAG, msg.substring(0, 3000));
			debug(msg.substring(3000));
		}
	}

	public static void info(String msg) {
		if (!DEBUG) return;
		if(msg.length() < 3000){
			Log.i(LOG_TAG, msg);
		}else{
			Log.i(LOG_TAG, msg.substring(0, 3000));
			info(msg.substring(3000));
		}
	}

	public static void warn(String msg){
		if(!DEBUG)return;
		if(msg.length() < 3000){
			Log.w(LOG_TAG, msg);
		}else{
			Log.w(LOG_TAG, msg.substring(0, 3000));
			warn(msg.substring(3000));
		}
	}

	public static void error(String msg){
		if(!DEBUG)return;
		if(msg.length() < 3000){
			// Only a message shorter than 3000 characters also logs the method names at stack
			// frames 2 and 3, so a split message gets that line after its final chunk only.
			StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
			String caller = "error at "+stacks[2].getMethodName()+" called by "+
					stacks[3].getClassName()+"::"+stacks[3].getMethodName();
			Log.e(LOG_TAG, msg);
			Log.e(LOG_TAG, caller);
		}else{
			Log.e(LOG_TAG, msg.substring(0, 3000));
			error(msg.substring(3000));
		}
	}
}
