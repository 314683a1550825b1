/*
 * Template for screens built on FragmentActivity. Subclasses only fill in the interface hooks.
 * Because the layout is set first, initView can look up views, and listeners are bound before
 * loadNetWork starts any loading.
 */
package com.xy.skinspecialist.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.xy.skinspecialist.base.face.BaseActivityInterface;
import com.xy.skinspecialist.base.util.StatusBarUtil;

/**
 * Activity基类: 设置布局和状态栏颜色, 再依次调用initView, onListener, loadNetWork; 销毁时调用close
 */
public abstract class BaseActivity extends FragmentActivity implements BaseActivityInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        // A status color of 0 skips tinting, so the theme's own status bar stays. The default
        // alpha of 0 leaves the color undarkened.
        if (getStatusColor() != 0) {
            StatusBarUtil.setColor(this, getStatusColor(), getAlpha());
        }
        initView(savedInstanceState);
        onListener();
        loadNetWork();
    }

    @Override
    protected void onDestroy() {
        close();
        super.onDestroy();
    }

    @Override
    public int getAlpha() {
        return 0;
    }
}
