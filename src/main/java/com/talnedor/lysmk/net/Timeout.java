/*
 * Timeout presets stored in milliseconds; getValue returns the raw number, for example SLOW gives
 * 30000.
 */
package com.talnedor.lysmk.net;

/**
 * 服务器超时设置
 *
 */
public enum Timeout {
	/**
	 * 值：10000ms
	 */
	FAST(10 * 1000),
	/**
	 * 值：12000ms
	 */
	NORMAL(12 * 1000),
	/**
	 * 值：30000ms
	 */
	SLOW(30 * 1000),
	/**
	 * 值：90000ms
	 */
	VERY_SLOW(90 * 1000);

	private int value;

	private Timeout(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
}
