/*
 * Reports whether a URL needs a session id: true if it contains any listed fragment, false for a
 * null or empty URL.
 */
package com.talnedor.lysmk.net;

import android.text.TextUtils;

/**
 * 过滤器 如果url包含这些单词中的某一个，判断是否有X-session-id,如果没有则不获取这次网络请求
 */

public class RequestNeedSessionFilter {

	/**
	 * Matched as substrings anywhere in the URL, so query strings or longer paths still match.
	 */
	public static final String[] URL = {
			"msg/unread-count",
	};

	public static boolean filter(String url){
		if(TextUtils.isEmpty(url)){
			return false;
		}
		for(String u : URL){
			if(url.contains(u)){
				return true;
			}
		}
		return false;
	}
}
