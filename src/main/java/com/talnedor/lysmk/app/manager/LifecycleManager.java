/*
 * Contract for managers whose init and destroy AppManagerRegistry calls together.
 */
package com.talnedor.lysmk.app.manager;

/**
 * 管理器接口,所有使用lifecycle的管理器都要实现该接口
 */
public interface LifecycleManager {
    void init();
    void destroy();
}
