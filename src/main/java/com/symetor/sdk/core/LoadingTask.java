package com.symetor.sdk.core;

import com.symetor.sdk.ResultListener;

/**
 * The loading of one request that shows UI. When it runs out, it leaves LoadingConfig's list and
 * tells the listener that the request was shut down.
 */
public class LoadingTask implements Runnable {
	private final BaseTransactionRequest request;
	private final ResultListener listener;

	public LoadingTask(BaseTransactionRequest request, ResultListener listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void run() {
		LoadingConfig.getInstance().removeTask(this);
		listener.onShutDown(request, this);
	}
}
