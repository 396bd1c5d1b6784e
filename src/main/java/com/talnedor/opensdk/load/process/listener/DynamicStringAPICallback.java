/*
 * Callback that delivers an asynchronous result as a string together with an Intent.
 */
package com.talnedor.opensdk.load.process.listener;

import android.content.Intent;

/**
 * 自定义API处理 异步处理的 调用回调
 */
public interface DynamicStringAPICallback {
    void onAPICallback(String result,Intent resultObj);
}
