/*
 * Template for page API processors. process builds the request model, runs execute and turns any
 * exception into an error reply sent back under the call's callbackId. Subclasses reply through
 * setRespAndCallWeb, building the reply with createSuccessResponse or createErrorResponse.
 */
package com.talnedor.opensdk.load.process;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.opensdk.load.model.data.DynamicWebModel;
import com.talnedor.opensdk.load.model.reqres.AbsWebRequestModel;
import com.talnedor.opensdk.util.UmsLog;

/**
 * 标准处理器：生成请求模型后执行，执行出错时向页面返回错误。
 * 应答格式：{"resultType":"success"|类型,"errCode":..,"errInfo":..,"data":{..}}
 */
public abstract class AbsStdDynamicProcessor implements IDynamicProcessor {

    protected abstract void execute(DynamicWebModel model) throws Exception;

    /**
     * 默认的请求模型只保存请求
     */
    protected AbsWebRequestModel makeNewWebRequestModel(DynamicWebModel model) {
        // Anonymous subclass with an empty initByRequest, so it offers only getRequest.
        return new AbsWebRequestModel(model.getRequestObj()) {
            @Override
            protected void initByRequest() {
            }
        };
    }

    @Override
    public void process(DynamicWebModel model) {
        try {
            // Model creation sits inside the try, so an exception from makeNewWebRequestModel or
            // initByRequest also reaches the page as an error reply.
            model.setRequestModel(makeNewWebRequestModel(model));
            execute(model);
        } catch (Exception e) {
            apiRunExceptionCallBack(model, e);
        }
    }

    @Override
    public void onDestory(Activity activity) throws Exception {
    }

    protected void apiRunExceptionCallBack(DynamicWebModel model, Exception e) {
        UmsLog.e("接口执行出错:" + getType(), e);
        // Replies with resultType error and errCode -1, with the exception message after a fixed
        // prefix.
        setRespAndCallWeb(model, createErrorResponse("接口执行出错:" + e.getMessage(), "error"));
    }

    protected void setRespAndCallWeb(DynamicWebModel model, JSONObject response) {
        model.getWebView().callWeb(model.getCallbackId(), response);
    }

    protected JSONObject createSuccessResponse(JSONObject data) {
        JSONObject response = new JSONObject();
        response.put("resultType", "success");
        // A success reply always carries errCode 0000 and the given data, which may be null.
        response.put("errCode", "0000");
        response.put("errInfo", "成功");
        response.put("data", data);
        return response;
    }

    protected JSONObject createErrorResponse(String errInfo, String type) {
        return createErrorResponse("-1", errInfo, type);
    }

    protected JSONObject createErrorResponse(String errCode, String errInfo, String type) {
        JSONObject response = new JSONObject();
        response.put("resultType", type);
        response.put("errCode", errCode);
        response.put("errInfo", errInfo);
        // Error replies have no data key.
        return response;
    }
}
