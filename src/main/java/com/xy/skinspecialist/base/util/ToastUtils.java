/*
 * Shows short and long toasts from any thread through one lazily created instance that holds the
 * application context and reuses one short and one long Toast. Each show call posts to the main
 * looper. There, under a shared lock, the matching Toast is created on first use and afterwards
 * only has its text replaced. The other duration's Toast is cancelled, so at most one of the pair
 * is visible. Both sit at the bottom centre, raised 120 pixels above their default offset.
 */
package com.xy.skinspecialist.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.skinspecialist.base.BaseApplication;

/**
 * Toast统一管理类
 *
 */

public class ToastUtils {
    /**
     * Reused after the first display, so rapid calls replace the visible text instead of stacking
     * new toasts.
     */
    private Toast mToast;
    private Toast mLongToast;

    private Toast mPopToast;

    private Context mApplicationContext;

    private LayoutInflater mInflater;
    private TextView mTxtMessage;


    /**
     * Pixels added to the toast's default Y offset.
     */
    private static final int Y_OFFSET = 120;

    private static ToastUtils instance = null;

    /**
     * Bound to the main looper, so toast work runs on the UI thread whichever thread calls the
     * show methods.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    private static Object mLock = new Object();

    private ToastUtils(Context context) {
        // Stores the context it is given; getInstance always passes an application context.
        mApplicationContext = context;
        mInflater = LayoutInflater.from(mApplicationContext);
    }

    public static ToastUtils getInstance(Context context) {
        // The context matters only on the first call, and later calls return the existing
        // instance. A null context falls back to BaseApplication's context.
        if (instance == null) {
            if (context == null) {
                instance = new ToastUtils(BaseApplication.getAppContext());
            } else {
                instance = new ToastUtils(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * 短时间显示Toast
     */
    public static void showShortToast(Context context, int resid, String str) {
        // resid names a format string and str fills its argument, e.g. a resource "Hello %1$s"
        // with "world" gives "Hello world".
        String message = context.getString(resid, str);
        getInstance(context).implShowShortToast(context, message);
    }

    public static void showShortToast(Context context, int resId) {
        getInstance(context).implShowShortToast(context, resId);
    }

    public static void showShortToast(Context context, String text) {
        getInstance(context).implShowShortToast(context, text);
    }

    /**
     * 长时间显示Toast
     */
    public static void showLongToast(Context context, int resId) {
        getInstance(context).implShowLongToast(context, resId);
    }

    public static void showLongToast(Context context, String text) {
        getInstance(context).implShowLongToast(context, text);
    }

    private void implShowShortToast(Context context, int resId) {
        // Resolved from the application context on the calling thread, then passed to the string
        // overload.
        String text = mApplicationContext.getString(resId);
        implShowShortToast(context, text);
    }

    /**
     * 长时间显示Toast
     */
    public static void showLongText(String text) {
        getInstance(BaseApplication.getAppContext()).implShowLongToast(BaseApplication.getAppContext(), text);
    }

    /**
     * 短时间显示Toast
     */
    public static void showShortText(String text) {
        getInstance(BaseApplication.getAppContext()).implShowShortToast(BaseApplication.getAppContext(), text);
    }

    /**
     * 网络错误
     **/
    public static void showNetError() {
        getInstance(BaseApplication.getAppContext()).implShowShortToast(BaseApplication.getAppContext(), "请连接网络");
    }

    /**
     * 未能连接到服务器
     **/
    public static void showSeverError() {
        getInstance(BaseApplication.getAppContext()).implShowShortToast(BaseApplication.getAppContext(), "未能连接到服务器");
    }

    /**
     * 数据解析错误
     **/
    public static void showDataError() {
        getInstance(BaseApplication.getAppContext()).implShowShortToast(BaseApplication.getAppContext(), "数据解析错误");
    }

    private void implShowShortToast(Context context, final String text) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // mLock is static, so short and long displays run one at a time against each
                // other.
                synchronized (mLock) {
                    if (mToast == null) {
                        mToast = Toast.makeText(mApplicationContext, text, Toast.LENGTH_SHORT);
                        int xOffset = mToast.getXOffset();
                        int yOffset = mToast.getYOffset() + Y_OFFSET;//toast向上偏移
                        mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
                    } else {
                        mToast.setText(text);
                    }

                    // Cancelling the long toast leaves only the newest message on screen.
                    if (mLongToast != null) {
                        mLongToast.cancel();
                    }
                    mToast.show();
                }
            }
        });
    }

    private void implShowLongToast(Context context, int resId) {
        String text = mApplicationContext.getString(resId);
        // Goes back through the static showLongToast and getInstance, which return this same
        // instance, before reaching the string overload.
        showLongToast(context, text);
    }

    private void implShowLongToast(Context context, final String text) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    if (mLongToast == null) {
                        mLongToast = Toast.makeText(mApplicationContext, text, Toast.LENGTH_LONG);
                        int xOffset = mLongToast.getXOffset();
                        int yOffset = mLongToast.getYOffset() + Y_OFFSET;
                        mLongToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
                    } else {
                        mLongToast.setText(text);
                    }

                    if (mToast != null) {
                        mToast.cancel();
                    }
                    mLongToast.show();
                }
            }
        });
    }

    /**
     * Unlike the impl methods, it neither posts to the main thread nor takes the lock, so it must
     * be called on the UI thread. duration is used only when the short Toast is first created.
     */
    @Deprecated
    void showTextToast(String text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(mApplicationContext, text, duration);
            int xOffset = mToast.getXOffset();
            int yOffset = mToast.getYOffset() + Y_OFFSET;//toast向上偏移
            mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
        } else {
            mToast.setText(text);
        }

        if (mLongToast != null) {
            mLongToast.cancel();
        }
        mToast.show();
    }
}
