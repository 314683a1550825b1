/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and keeps it in step
 * with a ViewPager. setViewPager must run after the pager has its adapter, because it hooks
 * pageListener and then calls buildTabs. While paging, onPageScrolled stores the position and
 * offset, scrolls the strip and redraws, so onDraw can slide the underline between tabs;
 * onPageSelected recolours them. Tab taps go through pager.setCurrentItem, so they take the same
 * listener path as swipes.
 */
package com.xy.skinspecialist.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable tab strip for a ViewPager: one tab per page titled by getPageTitle. Tapping a tab
 * shows its page; the selected tab is green and an underline follows the paging.
 */
public class PagerSlidingTab extends HorizontalScrollView {

    private static final int COLOR_SELECTED = 0xFF27CBA6;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;

    private ViewPager pager;
    private int currentPosition = 0;
    private float currentOffset = 0;

    /**
     * Both paging callbacks feed currentPosition and currentOffset, the only state onDraw reads to
     * place the underline.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors(position);
        }
    };

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Keeps onDraw, which paints the underline, from being skipped.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes in dp are turned into pixels: at density 3 the underline is 6 px tall and each tab
        // gets 45 px of side padding.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (15 * density);
        indicatorPaint.setColor(COLOR_SELECTED);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the strip to pager, whose adapter must be set. May be called again after a new
     * adapter is set on the same pager.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so its paging no longer moves this strip; with the same
        // pager again, this also stops the listener from being added twice.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        buildTabs();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    private void buildTabs() {
        // Clearing first makes a rebuild replace the tabs rather than append; tab i's index in
        // tabsContainer equals its page position, which updateTabColors, scrollToChild and onDraw
        // rely on.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Starts from the pager's current page with no offset, so the underline sits under the
        // selected tab before any paging event arrives.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabColors(currentPosition);
        invalidate();
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    // 让当前标签尽量居中
    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // The tab's left edge plus the paged fraction of its width, less half the spare width,
        // centres it: a 1080 px strip and a 200 px tab at left 600 with offset 0.5 gives 600 + 100
        // - 440 = 260.
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // Tabs near the start give a negative x, which is clamped to 0.
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // 翻页过程中下划线向下一个标签移动
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Both edges move toward the next tab by the offset: at 0.25, edges 0 and 200 moving to
        // 200 and 380 give 50 and 245. On the last tab there is no next one, so the underline
        // stays put.
        if (currentOffset > 0 && next != null) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
