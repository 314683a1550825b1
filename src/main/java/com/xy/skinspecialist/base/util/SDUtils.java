/*
 * Thin wrappers over Environment: whether primary external storage is mounted read-write, and the
 * absolute path of its root.
 */
package com.xy.skinspecialist.base.util;

import android.os.Environment;

/**
 * SD卡相关
 */
public class SDUtils {

    /** SD卡是否已挂载 */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** SD卡根目录, 末尾不带"/" */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
