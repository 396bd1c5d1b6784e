package com.pelnetro.citizencloud.utils.http;

import com.google.gson.JsonObject;

/**
 * 接口回调。服务器应答为 {"status", "code", "message", "content"}：status 1 成功，content 交给 onSuccess；
 * 0 为业务失败（onFail），2 为系统失败（onSysFail），两者默认都转给 onFailure；应答无法识别时也走 onFailure；
 * 网络不通或请求出错走 onError。失败回调返回 true 表示已自行处理，不再弹出提示。
 *
 * @param <T> content 的类型：JsonObject、JsonPrimitive，或 Object（字符串内容为 String，其余为 JsonElement）
 */
public abstract class ApiCallback<T> {

    public void onSuccess(T result, JsonObject root) {
    }

    public boolean onFail(JsonObject root) {
        return onFailure(root);
    }

    public boolean onSysFail(JsonObject root) {
        return onFailure(root);
    }

    public boolean onFailure(JsonObject root) {
        return false;
    }

    /**
     * error 带 "message"
     */
    public boolean onError(JsonObject error) {
        return false;
    }

    /**
     * 由调用方自行约定的结果回传（如已注册手机号）
     */
    public void onResult(String result) {
    }
}
