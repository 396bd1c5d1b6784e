package com.symetor.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.symetor.sdk.SdkManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Assets, streams and network state for the SDK.
 */
public class AppUtils {
	/**
	 * Null when the app has no such asset.
	 */
	public static InputStream openAsset(String name) {
		try {
			return SdkManager.getInstance().getApplication().getAssets().open(name);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The host app's version name, or null when it cannot be read.
	 */
	public static String getVersionName() {
		Context app = SdkManager.getInstance().getApplication();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Reads the whole stream and closes it; a null charset means UTF-8.
	 */
	public static String readText(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString(charset == null ? "UTF-8" : charset);
		} finally {
			in.close();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isAvailable();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
