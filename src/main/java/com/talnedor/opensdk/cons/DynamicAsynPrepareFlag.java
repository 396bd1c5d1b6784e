package com.talnedor.opensdk.cons;

/**
 * 异步预备Flag。
 * 
 */
public enum DynamicAsynPrepareFlag {

	/**
	 * 就绪。
	 */
	Ready,

	/**
	 * 正在准备。
	 */
	Runing,

	/**
	 * 准备异常。
	 */
	Error,

	/**
	 * 准备成功。
	 */
	Success
}
