/*
 * Turns JSON text or Java objects into fastjson JSONObject values, with a parse variant that never
 * returns null.
 */
package com.talnedor.opensdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON工具
 */
public class JsonUtils {

    /**
     * JSON文本或已解析的对象转为JSONObject
     */
    public static JSONObject convert2Json(Object json) {
        // Null passes through as null and an existing JSONObject is returned as it is.
        if (json == null || json instanceof JSONObject) {
            return (JSONObject) json;
        }
        // Other objects must convert to a JSON object; a list becomes a JSONArray and the cast
        // throws ClassCastException.
        return json instanceof String ? JSON.parseObject((String) json) : (JSONObject) JSON.toJSON(json);
    }

    /**
     * 解析失败或为空时返回空对象
     */
    public static JSONObject getJsonObject(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            // A null parse result and any parse exception both become a new empty JSONObject.
            return object != null ? object : new JSONObject();
        } catch (Exception e) {
            UmsLog.e("", e);
            return new JSONObject();
        }
    }
}
