/*
 * Keeps one shared list of UserInfo records in a lazily created singleton; setmUserInfos swaps the
 * whole list and getUserInfoByUserId scans it from the start.
 */
package com.xy.skinspecialist.ui.fragment.info;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

/**
 * 融云用户信息的全局保存: 医生信息到达后存入, UserInfoProvider按userId取出
 */
public class DemoContext {

    private static DemoContext mDemoContext;

    private ArrayList<UserInfo> mUserInfos = new ArrayList<>();

    public static DemoContext getInstance() {
        if (mDemoContext == null) {
            mDemoContext = new DemoContext();
        }
        return mDemoContext;
    }

    /**
     * 替换保存的用户信息
     */
    public void setmUserInfos(ArrayList<UserInfo> userInfos) {
        mUserInfos = userInfos;
    }

    /**
     * 按userId查找, 没有时返回null
     */
    public UserInfo getUserInfoByUserId(String userId) {
        // The scan is linear, and with duplicate ids the earlier entry wins.
        for (UserInfo userInfo : mUserInfos) {
            if (userInfo.getUserId().equals(userId)) {
                return userInfo;
            }
        }
        return null;
    }
}
