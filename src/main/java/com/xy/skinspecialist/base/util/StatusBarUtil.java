/*
 * Sets the status bar either to a solid color, optionally darkened, with content laid out below
 * it, or to translucent black with content drawn underneath it. On API 21 and above, both paths
 * clear the translucent flag, enable drawing of the bar background and set an explicit color.
 * Below 21, both only add the translucent-status flag and ignore the color and alpha. setColorDiff
 * and setTMColor are shortcuts with alpha fixed at 0.
 */
package com.xy.skinspecialist.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色和透明度 (5.0以上设置颜色, 4.4只能设为半透明)
 */
public class StatusBarUtil {

    /**
     * Together these flags let the layout extend under the status bar with stable insets; setColor
     * removes them and setTranslucent adds them.
     */
    private static final int LAYOUT_UNDER_BAR = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /**
     * 状态栏设为color, 再按alpha(0-255)加深; 内容在状态栏下方
     */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = window.getDecorView();
            // Clearing these bits undoes an earlier setTranslucent on the same window, so content
            // moves back below the bar.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~LAYOUT_UNDER_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor only takes effect with this flag set and the translucent flag
            // cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(darken(color, alpha));
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 状态栏与标题栏同色(不加深)
     */
    public static void setColorDiff(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    /**
     * 内容延伸到状态栏下, 状态栏为透明度alpha(0-255)的黑色
     */
    public static void setTranslucent(Activity activity, int alpha) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | LAYOUT_UNDER_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Alpha 0 gives a fully transparent bar, as setTMColor uses; 255 gives solid black.
            window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 沉浸式: 全透明状态栏
     */
    public static void setTMColor(Activity activity) {
        setTranslucent(activity, 0);
    }

    private static int darken(int color, int alpha) {
        // With alpha 0 the color is unchanged. With alpha 51, a = 0.8, so red 200 becomes
        // (int)(160 + 0.5) = 160; the +0.5 rounds to nearest. Color.rgb always yields an opaque
        // color, so any alpha in the input color is dropped.
        float a = 1 - alpha / 255f;
        return Color.rgb((int) (Color.red(color) * a + 0.5f), (int) (Color.green(color) * a + 0.5f),
                (int) (Color.blue(color) * a + 0.5f));
    }
}
