/*
 * Static wrappers over one shared Gson instance for converting between JSON and objects, plus a
 * parser that demands a JSON object.
 */
package com.pelnetro.citizencloud.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * JSON 与对象互转
 */
public class GsonUtils {
    /**
     * Gson is thread-safe, so one default-configured instance serves every caller; its defaults
     * omit null fields.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static JsonElement toJsonTree(Object object) {
        return gson.toJsonTree(object);
    }

    public static JsonObject parseObject(String json) {
        // A non-object top level throws IllegalStateException and malformed text a
        // JsonSyntaxException; ApiClient catches both as RuntimeException.
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
