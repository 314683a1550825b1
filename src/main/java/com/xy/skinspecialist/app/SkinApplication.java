/*
 * Process-wide Application that publishes itself through a static instance, calls
 * ReImageLoader.init, constructs a SkinDataBase without keeping the reference, and tracks open
 * activities in a public list. getInstance returns null until onCreate has run.
 */
package com.xy.skinspecialist.app;

import android.app.Activity;

import com.xy.skinspecialist.base.BaseApplication;
import com.xy.skinspecialist.base.util.ReImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SkinApplication extends BaseApplication {

    private static SkinApplication instance;

    /**
     * 打开中的Activity, 退出时逐个关闭
     */
    public List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ReImageLoader.init();
        new SkinDataBase(this);
    }

    public static SkinApplication getInstance() {
        return instance;
    }

    /**
     * The contains check keeps each activity in the list at most once, so a single removeActivity
     * call fully drops it.
     */
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
