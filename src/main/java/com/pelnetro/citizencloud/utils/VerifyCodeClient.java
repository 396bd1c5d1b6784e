/*
 * Sends the verification-code requests for registration, appeal, login and password reset, and
 * checks an entered registration code. Each request goes through ApiClient against a shared base
 * URL and relays its outcome to a VerifyCallback. withBaseUrl overwrites the static baseUrl for
 * every later request from the singleton, so the URL set last is the one used. Failures reach the
 * callback in one of two ways: interceptFailure, whose true result skips the default handling, or
 * onError, after which the default handling always runs.
 */
package com.pelnetro.citizencloud.utils;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.citizencloud.params.AppealParams;
import com.pelnetro.citizencloud.params.CustParams;
import com.pelnetro.citizencloud.params.PhoneParams;
import com.pelnetro.citizencloud.params.VolideParams;
import com.pelnetro.citizencloud.utils.http.ApiCallback;
import com.pelnetro.citizencloud.utils.http.ApiClient;

public class VerifyCodeClient {
	private static String baseUrl;

	private static VerifyCodeClient instance = new VerifyCodeClient();

	public static synchronized VerifyCodeClient withBaseUrl(String burl) {
		baseUrl = burl;
		return instance;
	}

	private VerifyCodeClient() {}

	/**
	 * 获取注册验证码
	 */
	public void sendRegisterCode(Context context, String domainName , String phone, final VerifyCallback callback, String...httpTagExtras) {
		// Only the first extra string is used as the request tag. No extras, or a null array, give
		// a null tag.
		String httpTag = httpTagExtras != null && httpTagExtras.length > 0 ? httpTagExtras[0] : null;

		CustParams params = new CustParams();
		params.setPhone(phone);
		params.setDomainName(domainName);

		ApiClient.request(context, baseUrl + "user/getRegisterVerifyCode", params
				, new ApiCallback<Object>() {
			@Override
			public void onSuccess(Object result, JsonObject obj) {
				if(callback != null) {
					try {
						// An exception thrown by the caller's onSuccess is caught and turned into
						// an onError call, so it never reaches ApiClient.
						callback.onSuccess(result);
					} catch (Exception e) {
						callback.onError();
					}
				}
			}

			@Override
			public boolean onError(JsonObject obj) {
				// When interceptFailure returns true, the callback has handled the failure and
				// true is returned without the base handling. Otherwise super decides.
				if(callback != null && callback.interceptFailure(obj))
					return true;
				return super.onError(obj);
			}

			@Override
			public boolean onFailure(JsonObject obj) {
				if(callback != null && callback.interceptFailure(obj))
					return true;
				return super.onFailure(obj);
			}
		}, httpTag);
	}


	/**
	 * 获取申诉验证码
	 */
	public void sendAppealCode(Context context, String domainName , String phone, final VerifyCallback callback, String...httpTagExtras) {
		String httpTag = httpTagExtras != null && httpTagExtras.length > 0 ? httpTagExtras[0] : null;

		AppealParams params = new AppealParams();
		params.setPhone(phone);
		params.setDomainName(domainName);

		ApiClient.request(context, baseUrl + "user/getVerifyCode", GsonUtils.toJsonTree(params)
				, new ApiCallback<Object>() {
					@Override
					public void onSuccess(Object result, JsonObject obj) {
						if(callback != null) {
							try {
								callback.onSuccess(result);
							} catch (Exception e) {
								callback.onError();
							}
						}
					}

					@Override
					public boolean onError(JsonObject obj) {
						// Here the callback is only told through onError, whose return value is
						// ignored, and the base handling always runs.
						if(callback != null)
							callback.onError();

						return super.onError(obj);
					}

					@Override
					public boolean onFailure(JsonObject obj) {
						if(callback != null)
							callback.onError();
						return super.onFailure(obj);
					}
				}, httpTag);
	}

	
	/**
	 * 发送登录验证码
	 */
	public void sendLoginCode(Context context, String domainName ,String phone, final VerifyCallback callback, String...httpTagExtras) {
		String httpTag = httpTagExtras != null && httpTagExtras.length > 0 ? httpTagExtras[0] : null;
		
		PhoneParams params = new PhoneParams();
		params.setPhone(phone);

		CustParams custParams = new CustParams();
		custParams.setDomainName(domainName);
		custParams.setPhone(phone);
		
		// The request sends custParams, which carries both the domain name and the phone.
		ApiClient.request(context, baseUrl + "user/getLoginVerifyCode", custParams
				, new ApiCallback<Object>() {
					@Override
					public void onSuccess(Object result, JsonObject obj) {
						if(callback != null) {
							try {
								callback.onSuccess(result);
							} catch (Exception e) {
								callback.onError();
							}
						}
					}

					@Override
					public boolean onError(JsonObject obj) {
						if(callback != null && callback.interceptFailure(obj))
							return true;
						return super.onError(obj);
					}

					@Override
					public boolean onFailure(JsonObject obj) {
						if(callback != null && callback.interceptFailure(obj))
							return true;
						return super.onFailure(obj);
					}
				}, httpTag);
	}

	/**
	 * 注册验证码校验
	 */
	public void validateRegisterCode(Context context, boolean isRegister ,String phone ,String domainName, String vertifyCode, final VerifyCallback callback, String...httpTagExtras) {
		String httpTag = httpTagExtras != null && httpTagExtras.length > 0 ? httpTagExtras[0] : null;
		
		VolideParams params = new VolideParams();
		params.setPhone(phone);
		params.setVertifyCode(vertifyCode);

		// The domain name sent depends only on the flag: "2" when isRegister is true, "1"
		// otherwise.
		if (isRegister) {
			params.setDomainName("2");
		}else {
			params.setDomainName("1");
		}
		
		ApiClient.request(context, baseUrl + "user/validateRegisterVerifyCode", GsonUtils.toJsonTree(params)
				, new ApiCallback<JsonPrimitive>() {
					@Override
					public boolean onError(JsonObject obj) {
						if(callback != null && callback.interceptFailure(obj)) {
							return true;
						}

						return super.onError(obj);
					}

					@Override
					public void onSuccess(JsonPrimitive result, JsonObject obj) {
						// The server's boolean picks the path. true calls onSuccess with the whole
						// response object. false passes it to interceptFailure, whose return value
						// is ignored.
						if(result.getAsBoolean()) {
							callback.onSuccess(obj);
						} else {
							callback.interceptFailure(obj);
						}
					}
					
					@Override
					public boolean onFailure(JsonObject obj) {
						if(callback != null && callback.interceptFailure(obj)) {
							return true;
						}
						return super.onFailure(obj);
					}
				}, httpTag);
	}

	/**
	 * 发送忘记密码验证码
	 */
	public void sendForgotPwdCode(Context context, String phome, boolean isRegister,
			final VerifyCallback callback, String... httpTagExtras) {
		String httpTag = httpTagExtras != null && httpTagExtras.length > 0 ? httpTagExtras[0] : null;
		
		CustParams params = new CustParams();
		params.setPhone(phome);
		// Follows the same rule as validateRegisterCode: "2" for isRegister, "1" otherwise, sent
		// with the phone from phome.
		if (isRegister) {
			params.setDomainName("2");
		}else {
			params.setDomainName("1");
		}

		ApiClient.request(context, baseUrl + "user/getForgotPwdVertifyCode", params
				, new ApiCallback<Object>(){
					@Override
					public void onSuccess(Object result, JsonObject obj) {
						if(callback != null) {
							try {
								callback.onSuccess(result);
							} catch (Exception e) {
								callback.onError();
							}
						}
					}

					@Override
					public boolean onError(JsonObject obj) {
						// As in sendAppealCode, a failure triggers onError and then always falls
						// through to the base handling.
						if(callback != null)
							callback.onError();

						return super.onError(obj);
					}

					@Override
					public boolean onFailure(JsonObject obj) {
						if(callback != null)
							callback.onError();
						return super.onFailure(obj);
					}
				}, httpTag);
	}
}
