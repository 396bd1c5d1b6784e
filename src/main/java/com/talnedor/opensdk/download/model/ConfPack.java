/*
 * Base for configuration packs: runs the parent initialization, then reports success unless that
 * step throws.
 */
package com.talnedor.opensdk.download.model;

/**
 * 配置文件包
 */

public abstract class ConfPack extends PubPack {

    /**
     * 初始化
     *
     */
    @Override
    protected boolean initPack() throws Exception {
        super.initPack();
        return true;
    }
}
