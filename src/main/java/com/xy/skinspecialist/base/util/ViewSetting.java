/*
 * Each setter first gets the view's LayoutParams through getParams, creating them if the view has
 * none. It then converts the design-pixel value with scale, writes it into the params and sets
 * them back on the view so the change triggers a new layout. The margin setters go through
 * getMarginParams and do nothing when the params have no margin fields.
 */
package com.xy.skinspecialist.base.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 按设计图(宽1080px)的像素设置控件大小和边距, 按屏幕宽度等比缩放.
 * type: 控件还没有LayoutParams时新建的类型, 1为RelativeLayout.LayoutParams, 2为LinearLayout.LayoutParams;
 * 已有LayoutParams时直接修改.
 */
public class ViewSetting {

    private static final float DESIGN_WIDTH = 1080f;

    /** 高宽为0时保持原值 */
    public static void setViewSize(View view, int height, int width, int type) {
        ViewGroup.LayoutParams lp = getParams(view, type);
        if (height != 0) {
            lp.height = scale(view, height);
        }
        if (width != 0) {
            lp.width = scale(view, width);
        }
        view.setLayoutParams(lp);
    }

    public static void setViewTopMargin(View view, int top, int type) {
        ViewGroup.MarginLayoutParams lp = getMarginParams(view, type);
        if (lp != null) {
            lp.topMargin = scale(view, top);
            view.setLayoutParams(lp);
        }
    }

    public static void setViewButtomMargin(View view, int bottom, int type) {
        ViewGroup.MarginLayoutParams lp = getMarginParams(view, type);
        if (lp != null) {
            lp.bottomMargin = scale(view, bottom);
            view.setLayoutParams(lp);
        }
    }

    public static void setViewLeftMargin(View view, int left, int type) {
        ViewGroup.MarginLayoutParams lp = getMarginParams(view, type);
        if (lp != null) {
            lp.leftMargin = scale(view, left);
            view.setLayoutParams(lp);
        }
    }

    private static int scale(View view, int designPx) {
        // The product designPx * widthPixels is an int before dividing by 1080f. On a 720px-wide
        // screen, 300 design px becomes round(300 * 720 / 1080) = 200.
        return Math.round(designPx * view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }

    private static ViewGroup.LayoutParams getParams(View view, int type) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            return lp;
        }
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Any type other than 1 falls back to LinearLayout params. New params start as
        // MATCH_PARENT wide and WRAP_CONTENT high, so setViewSize with width 0 leaves a new view
        // at full width.
        return type == 1 ? new RelativeLayout.LayoutParams(w, h) : new LinearLayout.LayoutParams(w, h);
    }

    /** 父布局不支持边距时返回null */
    private static ViewGroup.MarginLayoutParams getMarginParams(View view, int type) {
        ViewGroup.LayoutParams lp = getParams(view, type);
        // Both created types extend MarginLayoutParams, so null only comes from existing params
        // that are plain ViewGroup.LayoutParams.
        return lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null;
    }
}
