package com.symetor.sdk.core;

import com.symetor.sdk.SdkException;

/**
 * The server rejected a transaction.
 */
public class RejectedException extends SdkException {
	public RejectedException(String code, String message) {
		super(code, message, null);
	}
}
