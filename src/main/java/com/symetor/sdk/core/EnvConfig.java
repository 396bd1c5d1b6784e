package com.symetor.sdk.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.symetor.sdk.SdkManager;

/**
 * The server the SDK talks to. It is a setting of the host app: the meta-data
 * "com.symetor.sdk.BASE_URL" of its manifest's application element.
 */
public class EnvConfig {
	static final String BASE_URL_KEY = "com.symetor.sdk.BASE_URL";

	public static String getBaseUrl() {
		Application app = SdkManager.getInstance().getApplication();
		try {
			ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString(BASE_URL_KEY) != null) {
				return info.metaData.getString(BASE_URL_KEY);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("EnvConfig", "no package info", e);
		}
		return "";
	}
}
