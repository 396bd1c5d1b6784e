/*
 * A single lazily created holder of one fixed pool of 20 worker threads. init must run before
 * execute, submit or destroy, because the pool is created only there.
 */
package com.talnedor.opensdk.weex;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ExecutorManager {

	private static final int MAX_THREADS = 20;

	private static ExecutorManager instance;

	public static synchronized ExecutorManager getInstance() {
		if (instance == null) {
			instance = new ExecutorManager();
		}
		return instance;
	}

	private ExecutorService executor;

	private ExecutorManager() {
	}

	public void destroy() {
		executor.shutdownNow();
	}

	public void execute(Runnable command) {
		executor.execute(command);
	}

	/**
	 * Each call builds a fresh pool and replaces the previous one. getInstance by itself leaves
	 * executor null.
	 */
	public void init(Context context) {
		executor = Executors.newFixedThreadPool(MAX_THREADS);
	}

	public <T> Future<T> submit(Callable<T> callback) {
		return executor.submit(callback);
	}
}
