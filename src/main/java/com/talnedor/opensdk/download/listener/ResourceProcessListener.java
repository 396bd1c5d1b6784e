/*
 * Reports whether a page's resources were prepared or failed.
 */
package com.talnedor.opensdk.download.listener;

/**
 * 页面资源的准备结果
 */
public interface ResourceProcessListener {

    void onUpdated();

    void onError(String msg, Exception exception);
}
