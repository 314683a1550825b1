/*
 * Routes fragment navigation through a single host activity. Each public show method ends in the
 * first showCustomFragment_, which checks the class name of the top running task's activity. If
 * that is CustomActivity, the fragment is swapped into R.id.custom_layout through
 * FragmentController. Otherwise the fragment is parked in DataCache under "custom_fragment" and
 * CustomActivity is started, reading it back in getFirstFragment. That cache key therefore ties
 * this class and CustomActivity together.
 */
package com.xy.skinspecialist.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseApplication;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.BaseFragmentActivity;
import com.xy.skinspecialist.base.core.controller.FragmentController;
import com.xy.skinspecialist.base.util.LogUtil;
import com.xy.skinspecialist.datalogic.cache.DataCache;
import com.xy.skinspecialist.ui.activity.CustomActivity;
import com.xy.skinspecialist.ui.fragment.common.WebFragment;
import com.xy.skinspecialist.ui.fragment.home.HomeFragment;

import java.util.List;

/**
 * activity,fragment的全局通用控制器
 */
public class UIControl {

    public static String tag = "UIControl";
    /**
     * Asks ActivityManager for at most one running task and returns the fully qualified class name
     * of its top activity. get(0) needs the list to hold at least one task.
     */
    public static String getTopActivity(){
        ActivityManager manager = (ActivityManager) BaseApplication.getAppContext().getSystemService(BaseApplication.getAppContext().ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        ComponentName cn = runningTaskInfo.topActivity;
        String className = cn.getClassName();
        LogUtil.i("UIControl","getTopActivity : "+className);
        return className;
    }


    private static void showCustomFragment_(Activity currentActivity, BaseFragment baseFragment, boolean isNeedAddToBackStack,
                             boolean hasAnim, boolean isSlidAble) {
        String clazz  = CustomActivity.class.getSimpleName();

        String currentActivityName = currentActivity.getClass().getSimpleName();
        String topActivityName = getTopActivity();
        LogUtil.i(tag,"custom "+clazz+" : current "+currentActivityName +" : top "+topActivityName );
        // The qualified top name is searched for the simple name. For example,
        // "com.xy.skinspecialist.ui.activity.CustomActivity" contains "CustomActivity", so the
        // fragment is swapped in place.
        if(topActivityName.contains(clazz)){
            FragmentController.changeFragment(currentActivity,R.id.custom_layout,baseFragment,isNeedAddToBackStack,hasAnim,isSlidAble);
        }else{
            // The fragment does not travel in the Intent. It is handed over through DataCache, and
            // CustomActivity reads and removes it under the same key.
            DataCache.setToCache("custom_fragment",baseFragment);
            Intent intent = new Intent(currentActivity,CustomActivity.class);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * 通用的页面设置方法辅助方法.
     */
    @Deprecated
    private static void showCustomFragment_(Activity currentActivity, BaseFragment baseFragment, boolean isNeedAddToBackStack,
                                            boolean hasAnim, boolean isSlidAble,BaseFragmentActivity BaseFragmentActivity,int resId) {

        // Same decision as above, but with a caller-given host and container id. The host is
        // matched and started by the runtime class of the passed instance.
        String custom  = BaseFragmentActivity.getClass().getSimpleName();
        String currentActivityName = currentActivity.getClass().getSimpleName();
        String topActivityName = getTopActivity();
        LogUtil.i(tag,"custom "+custom+" : current "+currentActivityName +" : top "+topActivityName );
        if(topActivityName.contains(custom)){
            FragmentController.changeFragment(currentActivity,resId,baseFragment,isNeedAddToBackStack,hasAnim,isSlidAble);
        }else{
            DataCache.setToCache("custom_fragment",baseFragment);
            Intent intent = new Intent(currentActivity,BaseFragmentActivity.getClass());
            currentActivity.startActivity(intent);
        }

    }

    /**
     * 通用的页面设置方法.(带自定义动画)
     *
     * @param currentActivity
     * @param baseFragment
     * @param hasAnim
     * @param isSlidAble
     */
    public static void showFragment(Activity currentActivity, BaseFragment baseFragment, boolean hasAnim, boolean isSlidAble) {
        // Always adds to the back stack and passes the animation and slide flags through.
        showCustomFragment_(currentActivity, baseFragment, true, hasAnim, isSlidAble);
    }

    /**
     * 通用的页面设置方法（默认动画）
     *
     * @param currentActivity 当前Activity
     * @param toFragment      要显示的Fragment
     */
    public static void showFragment(Activity currentActivity, BaseFragment toFragment) {
        // Adds to the back stack with no animation and no sliding.
        showCustomFragment_(currentActivity, toFragment, true, false, false);
    }
    /**
     * 通用的页面设置方法（默认动画）
     * @param currentActivity 当前Activity
     */
    public static void showWebFragment(Activity currentActivity,String url,String title){
        // url and title reach the new fragment as arguments under the keys "url" and "title".
        BaseFragment frament = WebFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("title",title);
        frament.setArguments(bundle);
        showCustomFragment_(currentActivity,frament,true,false,false);
    }


    /**
     * 通用的页面设置方法（默认动画）
     * @param currentActivity 当前Activity
     */
    public static void showHomeFragment(Activity currentActivity, Bundle bundle){
        BaseFragment fragment = HomeFragment.newInstance();
        // The caller's bundle becomes the fragment's arguments unchanged, so the caller chooses
        // the keys.
        fragment.setArguments(bundle);
        showCustomFragment_(currentActivity,fragment,true,false,false);
    }

}
