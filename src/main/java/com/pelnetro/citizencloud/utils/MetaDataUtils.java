/*
 * Reads values from this app's manifest meta-data through PackageManager.GET_META_DATA. If the
 * package lookup fails, both methods print the exception and return the caller's default or null.
 */
package com.pelnetro.citizencloud.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {
	
	/**
	 * 获取string类型的MetaData
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static String getMetaDataString(Context context, String key, String defaultValue) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString returns defaultValue when the key is absent or holds null.
			return appInfo.metaData.getString(key, defaultValue);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	
	/**
	 * 获取object类型的MetaData
	 * @param context
	 * @param key
	 * @return
	 */
	public static Object getMetaData(Context context, String key) {
		Object obj = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns the raw stored object, or null when the key is absent.
			obj = appInfo.metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}

}
