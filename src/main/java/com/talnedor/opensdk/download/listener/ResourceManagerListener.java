/*
 * Receives the outcome of preparing one resource: updated, progress or error.
 */
package com.talnedor.opensdk.download.listener;

import com.talnedor.opensdk.download.model.Resource;

/**
 * 单个资源的准备结果
 */
public interface ResourceManagerListener {

    void onUpdated(Resource res);

    /**
     * @param fatal 资源是否已不可用
     */
    void onError(Resource res, boolean fatal, String msg, Exception e);

    /**
     * BasePack passes its name as bizTitle, with the download percent.
     */
    void onProgress(Resource res, String bizTitle, int percent);
}
