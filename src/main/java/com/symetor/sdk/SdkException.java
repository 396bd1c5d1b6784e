package com.symetor.sdk;

/**
 * Error of an SDK transaction: a code, a message for the user and, once known, the full code
 * that joins the transaction code to it.
 */
public class SdkException extends Exception {
	public enum ErrorType {
		CONNECTION_TIMEOUT
	}

	private String code;
	private String fullCode;
	private ErrorType errorType;
	private String txCode;

	public SdkException(String message) {
		super(message);
	}

	public SdkException(String message, Throwable cause) {
		super(message, cause);
	}

	public SdkException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setErrorType(ErrorType errorType) {
		this.errorType = errorType;
	}

	public void setFullCode(String fullCode) {
		this.fullCode = fullCode;
	}

	public void setTxCode(String txCode) {
		this.txCode = txCode;
	}
}
