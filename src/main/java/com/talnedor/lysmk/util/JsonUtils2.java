/*
 * Thin static wrappers over fastjson: parsing text into a JSONObject, a typed object or a Map,
 * reading an array, and serializing an object. getHtmlFreeString alone has its own logic; it
 * returns a key's value as plain text with the HTML markup removed, except for the memo key.
 */
package com.talnedor.lysmk.util;

import android.text.Html;
import android.text.Spanned;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * JSON工具类
 */
public class JsonUtils2 {

    public static JSONObject parseJsonObject(String jsonString) {

        return JSON.parseObject(jsonString);
    }

    public static String getHtmlFreeString(JSONObject json, String key) {
        // A missing key yields an empty string rather than null.
        if (!json.containsKey(key)) {
            return "";
        }

        // memo 字段不需要销毁html元素
        if (key.equals("memo")) {
            return json.getString(key);
        }
        // Html.fromHtml parses tags and entities, and toString keeps only the text; e.g.
        // "<b>5</b>&amp;6" becomes "5&6".
        Spanned spannedStr = Html.fromHtml(json.getString(key));
        return spannedStr.toString();

    }

    public static JSONObject parseJsonObjectRaw(String jsonString) {
        return JSON.parseObject(jsonString);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json.getJSONArray(key);
    }

    public static <T> T parseJsonAs(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static Map<String, Object> parseJsonMap(String text) {
        // MapTypeReference keeps the Map<String, Object> type argument, so fastjson builds exactly
        // that map type.
        return JSON.parseObject(text, new MapTypeReference());
    }
}
