/*
 * Base for typed request models. The constructor stores the request and then calls initByRequest.
 * A subclass's own field initialisers run only after this constructor returns, so values assigned
 * in initByRequest to fields that have initialisers get overwritten.
 */
package com.talnedor.opensdk.load.model.reqres;

import com.alibaba.fastjson.JSONObject;

/**
 * 页面请求的参数模型，构造时由请求初始化
 */
public abstract class AbsWebRequestModel {
    private final JSONObject request;

    public AbsWebRequestModel(JSONObject request) {
        this.request = request;
        initByRequest();
    }

    public JSONObject getRequest() {
        return request;
    }

    protected abstract void initByRequest();
}
