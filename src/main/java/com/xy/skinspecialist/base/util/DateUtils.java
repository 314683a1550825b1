/*
 * Returns the current Unix time in whole seconds, after printing it to standard output.
 */
package com.xy.skinspecialist.base.util;

public class DateUtils {
    public static int getCurUninxTime() {
        System.out.println((int) (System.currentTimeMillis() / 1000));
        return (int) (System.currentTimeMillis() / 1000);
    }
}
