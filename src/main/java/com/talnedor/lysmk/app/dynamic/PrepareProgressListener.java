/*
 * Listener that DynamicResourcePreparer passes to the history list update. Only per-resource
 * progress is acted on, by logging the resource URL of each pack resource, while total progress,
 * unprocessable errors and completion do nothing.
 */
package com.talnedor.lysmk.app.dynamic;

import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.download.listener.ResourceManagerMultiListener;
import com.talnedor.opensdk.download.model.AbsPack;
import com.talnedor.opensdk.download.model.BizListPack;
import com.talnedor.opensdk.download.model.Resource;

/**
 * 资源准备进度监听器
 */
class PrepareProgressListener extends ResourceManagerMultiListener {

    final DynamicResourcePreparer owner;

    PrepareProgressListener(DynamicResourcePreparer owner) {
        this.owner = owner;
    }

    @Override
    public void onTotalProgress(int i) {

    }

    @Override
    public void onProgress(Resource resource, String key, int progress) {
        // Only AbsPack exposes getResUrl, so other resource types are skipped.
        if (resource instanceof AbsPack) {
            Logger.error("pack_res_url=========>{}", ((AbsPack) resource).getResUrl());
            if (resource instanceof BizListPack) {
                BizListPack packInfo = (BizListPack) resource;
            }
        }
    }

    @Override
    public void onUnableProcessError(String key, Exception e) {

    }

    @Override
    public void onFinish() {

    }
}
