/*
 * Bundles one page API call: the hosting activity, the handler the processor runs on, the web view
 * that sends the reply, and the parsed request JSON. AbsBizWebView creates one model for each
 * execute call. AbsStdDynamicProcessor.process sets the request model before execute runs, so
 * getRequestModel returns null until then.
 */
package com.talnedor.opensdk.load.model.data;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.opensdk.load.model.reqres.AbsWebRequestModel;
import com.talnedor.opensdk.load.view.AbsBizWebView;

/**
 * 一次页面接口调用：请求 {"type":编号,"callbackId":..,"data":{..}} 与其所在的页面
 */
public class DynamicWebModel {
    private final Activity activity;
    private final Handler handler;
    private final AbsBizWebView webView;
    private final JSONObject requestObj;
    private AbsWebRequestModel requestModel;

    public DynamicWebModel(Activity activity, Handler handler, AbsBizWebView webView, JSONObject requestObj) {
        this.activity = activity;
        this.handler = handler;
        this.webView = webView;
        this.requestObj = requestObj;
    }

    public Activity getActivity() {
        return activity;
    }

    public Handler getHandler() {
        return handler;
    }

    public AbsBizWebView getWebView() {
        return webView;
    }

    public JSONObject getRequestObj() {
        return requestObj;
    }

    public String getCallbackId() {
        // Read from the request on each call; it is null when the page sent no callbackId.
        return requestObj.getString("callbackId");
    }

    public AbsWebRequestModel getRequestModel() {
        return requestModel;
    }

    public void setRequestModel(AbsWebRequestModel requestModel) {
        this.requestModel = requestModel;
    }
}
