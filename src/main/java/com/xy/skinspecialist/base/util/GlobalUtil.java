/*
 * Keeps one random device identifier in a private SharedPreferences file. The first call creates
 * and stores it, and later calls read it back.
 */
package com.xy.skinspecialist.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备相关的公共方法
 */
public class GlobalUtil {

    // 单独的文件, 退出登录清空"user"时不受影响
    private static final String DEVICE_STORE = "device";
    private static final String KEY_UUID = "uuid";

    /**
     * 设备id: 第一次生成随机UUID并保存, 以后一直返回同一个
     */
    public static synchronized String getUUid(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(DEVICE_STORE, Context.MODE_PRIVATE);
        // The synchronized method stops two first-time callers from generating different UUIDs.
        // apply writes to disk later, but the in-memory preferences already hold the value for the
        // next read.
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
