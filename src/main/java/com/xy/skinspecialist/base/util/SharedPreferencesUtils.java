/*
 * Reads and writes single string values in private preferences files, either in a file the caller
 * names or in a fixed default file. Writes use apply, so they update memory at once and reach disk
 * asynchronously.
 */
package com.xy.skinspecialist.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xy.skinspecialist.base.BaseApplication;

public class SharedPreferencesUtils {
    /**
     * 存储的位置
     */
    public static String datastore = "user";
    /**
     * 是否引导页只出现一次
     */
    public static String isone = "isone";
    /**
     * 缓存大小
     */
    public static String cach = "cach";
    public static String IP = "ip";

    /**
     * 存储
     *
     * @param datastore 存储的位置
     */
    public static void put(Context context, String key, String value, String datastore) {
        SharedPreferences settings = context.getSharedPreferences(datastore, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 取
     *
     * @param datastore 存储的位置
     */

    public static String getString(Context context, String key, String datastore) {
        SharedPreferences settings = context.getSharedPreferences(datastore, Context.MODE_PRIVATE);
        // A missing key reads back as "0", not null.
        return settings.getString(key, "0");
    }

    /**
     * 清除存储信息
     */
    public static void clear(Context context, String datastore) {
        SharedPreferences settings = context.getSharedPreferences(datastore, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every key in that file, including keys not written through this class.
        editor.clear();
        editor.apply();

    }

    public static String defaultName = "defaultSP";
    /**
     * 默认文件中读取String
     */
    public static String getString(String key, String value) {
        // Both of these methods use the preferences file literally named "defaultName" with the
        // caller's fallback value. They see entries from the datastore-based methods only if a
        // caller passes that same file name there.
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences("defaultName", Context.MODE_APPEND);
        return sp.getString(key, value);
    }
    public static void put(String key, String value) {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences("defaultName", Context.MODE_APPEND);
        sp.edit().putString(key, value).apply();
    }

}
