/*
 * Keeps the logged-in user's LoginResultDTO both in memory and as JSON in preferences under
 * KEY_SESSETION_KEY, and answers login and token queries from it. The eager singleton registers
 * itself with the default EventBus when it is created, so a posted SessionEvent and initSession
 * both end in saveSession. It also stores an install timestamp and reports the milliseconds
 * elapsed since then.
 */
package com.pelnetro.citizencloud.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelnetro.citizencloud.dto.LoginResultDTO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IxmSdkSessionUtils {
	private static final IxmSdkSessionUtils instance = new IxmSdkSessionUtils();

	private LoginResultDTO cachedLoginResult = null;

	public static final String KEY_SESSETION_KEY = "KEY_SESSETION_KEY";

	private IxmSdkSessionUtils() {
		EventBus.getDefault().register(this);
	}

	public static IxmSdkSessionUtils getInstance() {
		return instance;
	}

	/**
	 * Returns the cached object if there is one. Otherwise it parses the stored JSON, treating the
	 * default "{}" or an empty string as logged out and returning null. A parse done here is not
	 * cached, so every call parses again until saveSession fills the cache.
	 */
	public LoginResultDTO getLoginInfo(Context context) {
		context = context.getApplicationContext();

		if (cachedLoginResult != null)
			return cachedLoginResult;

		String sessionJson = (String) PreferenceUtils.get(context, KEY_SESSETION_KEY, "{}");

		if (!TextUtils.isEmpty(sessionJson) && !"{}".equals(sessionJson))
			return GsonUtils.fromJson(sessionJson, LoginResultDTO.class);

		return null;
	}

	public String getToken(Context context) {
		LoginResultDTO result = getLoginInfo(context);
		return result != null ? result.getUserTokenId() : null;
	}


	@Subscribe
	public void onEventMainThread(SessionEvent event) {
		saveSession(event.getContext(), event.getLoginResult());
	}

	private void saveSession(Context context, LoginResultDTO loginResult) {
		context = context.getApplicationContext();
		// "{}" is written and the cache cleared first, so a null loginResult leaves the logged-out
		// state that getLoginInfo recognises.
		PreferenceUtils.put(context, KEY_SESSETION_KEY, "{}");
		cachedLoginResult = null;

		if (loginResult != null) {
			String sessionJson = GsonUtils.toJson(loginResult);
			PreferenceUtils.put(context, KEY_SESSETION_KEY, sessionJson);
			cachedLoginResult = loginResult;
		}
	}

	public static class SessionEvent {
		private LoginResultDTO loginResult;
		private Context context;

		public LoginResultDTO getLoginResult() {
			return loginResult;
		}

		public Context getContext() {
			return context;
		}

		public void setLoginResult(LoginResultDTO loginResult) {
			this.loginResult = loginResult;
		}

		public void setContext(Context context) {
			this.context = context;
		}
	}

	public void initSession(Context context, LoginResultDTO loginResult) {
		IxmSdkSessionUtils.SessionEvent loginEvent = new IxmSdkSessionUtils.SessionEvent();
		loginEvent.setContext(context);
		loginEvent.setLoginResult(loginResult);
		// This singleton is itself subscribed, so besides reaching other subscribers, the event
		// can run saveSession before the direct call below writes the same values again.
		EventBus.getDefault().post(loginEvent);

		saveSession(context, loginResult);
	}

	public boolean isLogin(Context context) {
		LoginResultDTO loginResult = getLoginInfo(context);
		if (loginResult == null)
			return false;

		return loginResult != null && !TextUtils.isEmpty(loginResult.getUserTokenId());
	}
	
	/**
	 * The key is removed outright, so later reads fall back to the "{}" default, which
	 * getLoginInfo treats as logged out.
	 */
	public void invalidate(Context context) {
		context = context.getApplicationContext();
		cachedLoginResult = null;

		PreferenceUtils.remove(context, KEY_SESSETION_KEY);
	}


	/**
	 * 记录当前时间为安装时间
	 */
	public void initInstallTime(Context context) {
		Context applicationContext = context.getApplicationContext();

		PreferenceUtils.put(applicationContext, "KEY_INSTALL_TIME", System.currentTimeMillis());
	}

	/**
	 * 距安装时间已过去的毫秒数
	 */
	public long getInstalledTime(Context context) {
		Context applicationContext = context.getApplicationContext();

		// A missing or zero stored time counts as first use: the current time is stored, and this
		// call returns about 0.
		long installTime = (Long) PreferenceUtils.get(applicationContext, "KEY_INSTALL_TIME", 0L);
		if (installTime == 0) {
			installTime = System.currentTimeMillis();
			PreferenceUtils.put(applicationContext, "KEY_INSTALL_TIME", installTime);
		}

		return System.currentTimeMillis() - installTime;
	}
}
