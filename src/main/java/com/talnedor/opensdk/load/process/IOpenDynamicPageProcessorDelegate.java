package com.talnedor.opensdk.load.process;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.opensdk.load.process.listener.DynamicAPICallback;

/**
 * 提供供外部ApProcessor调用的API Processor代理接口
 */
public interface IOpenDynamicPageProcessorDelegate {

    /**
     * 处理原生页面请求
     *
     * @param callback 结果回调
     */
    void processNativePage(Activity activity, DynamicAPICallback callback, int eventType, JSONObject args);

    /**
     * 处理页面返回结果
     */
    JSONObject processCallback(Activity activity, DynamicAPICallback callback, int retCode, Intent data);

}
