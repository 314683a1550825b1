/*
 * Static helpers that read the app's versionName and check a mobile number. Neither throws: they
 * fall back to an empty string or false.
 */
package com.xy.skinspecialist.base.core.controller;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xy.skinspecialist.base.util.LogUtil;

import java.util.regex.Pattern;

/**
 * Activity相关的公共方法: 版本名, 手机号校验
 */
public class ActivityController {

    /** 大陆手机号: 1开头, 第二位3-9, 共11位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 清单中的versionName, 取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("ActivityController", e.toString());
            return "";
        }
    }

    /**
     * 是否为手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // For example, 13812345678 matches; 12812345678 fails on the second digit; a 10-digit
        // string, or one with spaces, fails because of ^ and $.
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }
}
