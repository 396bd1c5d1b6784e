package com.symetor.sdk.core;

import com.symetor.sdk.SdkException;

/**
 * The server refused a transaction for a business reason it names by code.
 */
public class BusinessException extends SdkException {
	public BusinessException(String code, String message, Throwable cause) {
		super(code, message, cause);
	}
}
