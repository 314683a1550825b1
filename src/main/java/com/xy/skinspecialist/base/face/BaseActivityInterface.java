/*
 * Declares the hooks an activity implements: its layout, network loading, status bar color,
 * closing alpha, the close action, view setup from saved state, and listener registration.
 */
package com.xy.skinspecialist.base.face;

import android.os.Bundle;

public interface BaseActivityInterface {
    /**
     * 屏幕默认相应的布局文件ID
     */
    int getLayoutResID();

    /**
     * 加载网络数据
     */
    void loadNetWork();

    /**
     * 得到状态栏颜色, 子类去覆写
     */
    int getStatusColor();

    /**
     * 返回界面关闭时使用的透明度, 值从0到255
     */
    int getAlpha();

    /**
     * 默认关闭方法
     */
    void close();

    /**
     * 初始化各个分布,子类调用
     */
    void initView(Bundle savedInstanceState);

    /**
     * 注册各个控件事件
     */
    void onListener();
}
