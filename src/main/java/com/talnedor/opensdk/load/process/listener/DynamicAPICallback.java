package com.talnedor.opensdk.load.process.listener;

import android.content.Intent;

/**
 * 自定义API处理 异步处理的 调用回调
 */
public interface DynamicAPICallback {
    /**
     * TaltaLioProcessor treats resultCode 1000 as success and then reads the "result" extra of data.
     */
    void onAPICallback(int resultCode, Intent data);
}
