/*
 * Implements press back twice to exit, using one shared instance that remembers when back was last
 * pressed.
 */
package com.xy.skinspecialist.base.util;

import android.app.Activity;
import android.view.KeyEvent;

import com.xy.skinspecialist.app.SkinApplication;

public class ClickTwiceExit {

    private static ClickTwiceExit instance;
    private long currentTime;

    private ClickTwiceExit() {
    }

    public static ClickTwiceExit getInstance() {
        if (instance == null) {
            instance = new ClickTwiceExit();
        }
        return instance;
    }

    /**
     * 两次退出
     */
    public boolean exit(Activity activity, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Presses at 0 ms and 1500 ms exit the app; presses at 0 ms and 2500 ms only show the
            // warning again. Any key other than back returns true.
            if (System.currentTimeMillis() - currentTime > 2000) {
                ToastUtils.showShortText("再按一次退出程序");
                currentTime = System.currentTimeMillis();
                return false;
            }
            for (Activity a : SkinApplication.getInstance().activities) {
                a.finish();
            }
            System.exit(0);
        }
        return true;
    }

}
