package com.talnedor.opensdk.cons;

/**
 * 业务资源包的状态
 */
public enum DynamicBizShowState {
    /**
     * 未知（未准备）
     */
    UNKNOWN,
    /**
     * 正在下载、解压
     */
    LOADING,
    /**
     * 已就绪
     */
    READY,
    /**
     * 准备失败
     */
    ERROR
}
