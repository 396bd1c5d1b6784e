package com.symetor.sdk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;

/**
 * Root of the SDK's requests: the annotations that mark a request's parameter fields and the raw
 * result of one exchange with the server. {@link BaseTransactionRequest} is the typed request built on it.
 */
public abstract class q {

	/**
	 * A field sent as a request parameter, under its own name unless a name is given.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Parameter {
		String name() default "";

		boolean required() default false;

		String charset() default "";
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface NotNullOption {
		boolean notNull() default true;
	}

	/**
	 * What the server answered: the status code, the body and the response headers.
	 */
	public static class MbsResult {
		private final boolean success;
		private int statusCode;
		private String strContent;
		private final Map<String, String> extraInfo = new HashMap<>();

		public MbsResult(boolean success) {
			this.success = success;
		}

		public boolean isSuccess() {
			return success;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}

		public String getStrContent() {
			return strContent;
		}

		public void setStrContent(String strContent) {
			this.strContent = strContent;
		}

		public Map<String, String> getExtraInfo() {
			return extraInfo;
		}
	}
}
