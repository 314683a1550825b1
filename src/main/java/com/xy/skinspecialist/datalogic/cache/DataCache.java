/*
 * Two static concurrent maps, one for strings and one for any object, shared by all screens and
 * held only in memory. Storing null deletes the key because ConcurrentHashMap rejects null values.
 * Keys must never be null, since ConcurrentHashMap throws NullPointerException for them.
 */
package com.xy.skinspecialist.datalogic.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存: 页面之间传递字符串和对象, 进程结束即清空
 */
public class DataCache {

    private static final Map<String, String> STRINGS = new ConcurrentHashMap<>();
    private static final Map<String, Object> OBJECTS = new ConcurrentHashMap<>();

    /** value为null时删除该key */
    public static void setString(String key, String value) {
        if (value == null) {
            STRINGS.remove(key);
        } else {
            STRINGS.put(key, value);
        }
    }

    /** 没有时返回null */
    public static String getString(String key) {
        return STRINGS.get(key);
    }

    public static void setToCache(String key, Object value) {
        if (value == null) {
            OBJECTS.remove(key);
        } else {
            OBJECTS.put(key, value);
        }
    }

    /** 没有或类型不符时返回null */
    public static <T> T getFromCache(String key, Class<T> type) {
        Object value = OBJECTS.get(key);
        // isInstance guards the cast: a stored String read with Integer.class gives null instead
        // of a ClassCastException.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static void removeFromCache(String key) {
        OBJECTS.remove(key);
    }
}
