/*
 * Contract between AbsBizWebView and API processors. The view picks an implementation by type
 * number and calls process. It passes activity results whose request code equals that number to
 * onCallback. It calls onDestory when the page is torn down.
 */
package com.talnedor.opensdk.load.process;

import android.app.Activity;
import android.content.Intent;

import com.talnedor.opensdk.load.model.data.DynamicWebModel;

/**
 * 页面接口（API）处理器，按类型编号处理页面发来的请求
 */
public interface IDynamicProcessor {

    /**
     * 处理方式：异步处理的结果稍后通过 setRespAndCallWeb 回传页面
     */
    enum DynamicRequestType {
        ASYNCHRONIZED
    }

    DynamicRequestType getProcessorType();

    /**
     * 接口类型编号，也是启动页面时的请求码
     */
    int getType();

    void process(DynamicWebModel model);

    /**
     * Receives the model of the most recent call of this type together with the activity result.
     */
    void onCallback(DynamicWebModel model, int resultCode, Intent data) throws Exception;

    void onDestory(Activity activity) throws Exception;
}
