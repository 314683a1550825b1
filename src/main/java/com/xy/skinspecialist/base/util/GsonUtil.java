/*
 * Shares one thread-safe Gson instance across all parse calls.
 */
package com.xy.skinspecialist.base.util;

import com.google.gson.Gson;

/**
 * json解析; 格式不对时抛出JsonSyntaxException, 由调用者处理
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
