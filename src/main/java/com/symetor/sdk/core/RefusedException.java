package com.symetor.sdk.core;

import com.symetor.sdk.SdkException;

/**
 * The SDK refused a transaction before sending it.
 */
public class RefusedException extends SdkException {
	public RefusedException(String code, String message) {
		super(code, message, null);
	}
}
