/*
 * Holds the state every request shares (loading-UI flag, send time, response class, URL, headers)
 * and turns a subclass's blocking send() into an asynchronous call. send(listener) registers a
 * LoadingTask with LoadingConfig and runs send() on a new thread. Back on the main thread it
 * unregisters the task and hands the outcome to the listener.
 */
package com.symetor.sdk.core;

import android.os.Handler;
import android.os.Looper;

import com.symetor.sdk.ResultListener;
import com.symetor.sdk.SdkException;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's transaction requests: whether the request shows loading UI and when it was
 * sent. send(listener) runs the request off the main thread and reports on the main thread.
 */
public abstract class BaseTransactionRequest<T> extends q {
	protected boolean showUi = true;
	protected long sendTime;
	protected final Class<T> responseClass;
	protected int mRequestTimeOutOffset;
	private String url;
	private final Map<String, String> headers = new HashMap<>();

	protected BaseTransactionRequest(Class<T> responseClass) {
		this.responseClass = responseClass;
	}

	public boolean isShowUi() {
		return showUi;
	}

	public long getSendTime() {
		return sendTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return "POST";
	}

	/**
	 * Returns the live map, so callers add headers by putting them into it.
	 */
	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * Sends the request now, on the calling thread.
	 */
	public abstract T send() throws SdkException;

	public void send(final ResultListener<T> listener) {
		sendTime = System.currentTimeMillis();
		final Handler main = new Handler(Looper.getMainLooper());
		// Without a listener no task is registered; the request still runs, and its outcome is
		// dropped.
		final LoadingTask task = listener == null ? null : new LoadingTask(this, listener);
		if (task != null) {
			LoadingConfig config = LoadingConfig.getInstance();
			config.addTask(this, task);
			// The dismiss time is in seconds: 15 posts the task after 15000 ms, and 0 or less
			// posts nothing.
			int dismissTime = config.getLoadingDismissTime(config.getTxCode(this));
			if (dismissTime > 0) {
				main.postDelayed(task, dismissTime * 1000L);
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				T response = null;
				SdkException error = null;
				// Only SdkException is caught; any other exception ends the thread before the
				// post, so no callback runs.
				try {
					response = send();
				} catch (SdkException e) {
					error = e;
				}
				final T result = response;
				final SdkException failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (task != null) {
							// Removing the delayed task first keeps it from running after the
							// result has arrived.
							main.removeCallbacks(task);
							LoadingConfig.getInstance().removeTask(task);
						}
						if (listener == null) {
							return;
						}
						// Refused and rejected failures go to onRefused. Every other outcome goes
						// to onExecuted, with a null result on failure and a null error on
						// success.
						if (failure instanceof RefusedException || failure instanceof RejectedException) {
							listener.onRefused(failure);
						} else {
							listener.onExecuted(result, failure);
						}
					}
				});
			}
		}).start();
	}
}
