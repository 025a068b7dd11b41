/*
 * Converts objects to and from JSON through one shared Gson instance, which Gson supports using
 * across threads.
 */
package com.caltevel.library.commonutils;

import com.google.gson.Gson;

/**
 * Gson 封装；Map 按插入顺序输出
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
