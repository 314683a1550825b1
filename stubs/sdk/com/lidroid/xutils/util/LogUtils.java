package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Stand-in for xUtils 2's LogUtils: logs with the calling class's name as the tag.
 */
public class LogUtils {
    public static void i(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String cls = caller.getClassName();
        Log.i(cls.substring(cls.lastIndexOf('.') + 1) + "." + caller.getMethodName(), content);
    }
}
