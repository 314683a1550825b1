/*
 * Measure and layout share placeChildren, so the rows found while measuring are the rows later
 * laid out. onMeasure measures each visible child with the content width as an upper bound, then
 * runs placeChildren without layout to get the used size. onLayout runs it again with the final
 * width to position the children.
 */
package com.xy.skinspecialist.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, starting a new row when the width is used up.
 */
public class WordWrapView extends ViewGroup {

    // 子控件之间的横向和纵向间距 (dp)
    private static final int SPACING_H = 8;
    private static final int SPACING_V = 4;

    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // With no width limit, every child fits on one row.
        int innerWidth = unbounded ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = unbounded ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth), MeasureSpec.AT_MOST);
        // Children may be any height; each row takes the height of its tallest child.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
        int[] size = placeChildren(innerWidth, false);
        int width = resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given, which can differ from the one onMeasure saw, so rows may
        // break differently from the measured height.
        placeChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the children in rows within innerWidth, laying them out if layout is set.
     * Returns the used width and height (without padding).
     */
    private int[] placeChildren(int innerWidth, boolean layout) {
        float density = getResources().getDisplayMetrics().density;
        int spacingH = (int) (SPACING_H * density);
        int spacingV = (int) (SPACING_V * density);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // 本行放不下就换行
            if (x > 0 && x + w > innerWidth) {
                x = 0;
                y += rowHeight + spacingV;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x;
                int top = getPaddingTop() + y;
                child.layout(left, top, left + w, top + h);
            }
            // Spacing is added after this, so trailing spacing never counts toward the width.
            usedWidth = Math.max(usedWidth, x + w);
            rowHeight = Math.max(rowHeight, h);
            x += w + spacingH;
        }
        // Height is the last row's top plus its tallest child; with no visible children the size
        // is 0 by 0.
        return new int[]{usedWidth, y + rowHeight};
    }
}
