/*
 * Pack type that adds nothing to PubPack beyond reporting success after the parent initialization.
 */
package com.talnedor.opensdk.download.model;

public class SharePack extends PubPack {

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
