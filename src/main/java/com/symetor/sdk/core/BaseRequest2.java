package com.symetor.sdk.core;

/**
 * Base of the SDK's transaction requests: whether the request shows loading UI and when it was
 * sent.
 */
public abstract class BaseRequest2<T> {
	protected boolean showUi = true;
	protected long sendTime;

	public boolean isShowUi() {
		return showUi;
	}

	public long getSendTime() {
		return sendTime;
	}
}
