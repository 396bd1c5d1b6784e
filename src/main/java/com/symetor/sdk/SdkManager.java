/*
 * Process-wide holder for the Application, app key and SafeLib; initialize must run before
 * getApplication, which throws until then.
 */
package com.symetor.sdk;

import android.app.Application;

import com.symetor.crypto.tp.tool.SafeLib;

public final class SdkManager {
	public static final String VERSION = "ANDROID 1.0.0";
	private static SdkManager instance;
	private Application application;
	private String appKey;
	/**
	 * Reports true until initialize replaces it with the result of SafeLib.verify().
	 */
	private boolean verified = true;
	private SafeLib safeLib;

	private SdkManager(){

	}

	public static synchronized SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	public String getAppKey() {
		return appKey;
	}

	public synchronized Application getApplication() {
		if (application != null) {
			return application;
		} else {
			throw new IllegalStateException("SDK未初始化");
		}
	}

	public SafeLib getSafeLib(){
		return safeLib;
	}

	/**
	 * A repeated call replaces the application, key and SafeLib and runs verification again.
	 */
	public synchronized void initialize(Application application, String appKey){
		this.application = application;
		this.appKey = appKey;
		safeLib = new SafeLib(application,appKey);
		verified = safeLib.verify();
	}

	public boolean isVerified() {
		return verified;
	}
}
