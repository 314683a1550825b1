/*
 * A scrolling wheel whose whole state is one pixel position, currentItem * itemHeight +
 * scrollOffset. Touches go to a GestureDetector: drags move the position through setPosition, and
 * flings start the Scroller, which the animator runnable advances each frame before snapToCurrent
 * eases the nearest item back to the centre. setPosition splits a position into currentItem and a
 * small offset and fires listeners through changeCurrent. Item views come from the adapter into a
 * detached parent, are rebuilt around currentItem when dirty, are measured to find itemHeight, and
 * are drawn by hand.
 */
package com.xy.skinspecialist.ui.view.kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.xy.skinspecialist.ui.view.kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel. Shows visibleItems rows of the adapter with the current item in the middle band;
 * a drag or fling turns it and every change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

    private static final int SNAP_DURATION = 200;
    private static final int FRAME_DELAY = 16;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    // 当前项之外滚过的像素, 在 [-itemHeight/2, itemHeight/2] 之间
    private float scrollOffset = 0;
    private int itemHeight = 0;

    // 绘制用的项, 从 currentItem - visibleItems/2 - 1 开始
    private final List<View> items = new ArrayList<>();
    /**
     * Set whenever currentItem, visibleItems or the adapter data change; onDraw rebuilds the
     * window of items while it is true.
     */
    private boolean itemsDirty = true;
    // 只作为 adapter 生成 item 的父容器, 不加入界面
    private final LinearLayout itemsParent;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * True while the animator runs a snap rather than a fling, so the end of a snap does not start
     * another one.
     */
    private boolean snapping;

    private final Paint bandPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xEEFFFFFF, 0x00FFFFFF});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xEEFFFFFF, 0x00FFFFFF});

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Clamps currentItem into the new count: shrinking to 3 items while on index 7 gives
            // 2, and an empty adapter gives 0.
            int count = getItemsCount();
            if (currentItem >= count) {
                currentItem = Math.max(0, count - 1);
            }
            scrollOffset = 0;
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap, so the finger takes over from the current
                // position.
                scroller.forceFinished(true);
                removeCallbacks(animator);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so dragging up adds to the
                // position and brings later items to the centre.
                setPosition(getPosition() + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Clearing snapping marks this run as a fling, so the animator snaps once it ends.
                snapping = false;
                // The velocity is negated to match the position's direction, and the fling is
                // bounded by 0 and maxPosition.
                scroller.fling(0, Math.round(getPosition()), 0, (int) -velocityY, 0, 0, 0, maxPosition());
                postDelayed(animator, FRAME_DELAY);
                return true;
            }
        });
        bandPaint.setColor(0x1A27CBA6);
        linePaint.setColor(0xFF27CBA6);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    // 惯性滚动和回正的动画帧
    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            setPosition(scroller.getCurrY());
            if (more) {
                postDelayed(this, FRAME_DELAY);
            } else if (!snapping) {
                snapToCurrent();
            } else {
                snapping = false;
            }
        }
    };

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Calls the change handler directly, so a new or removed adapter clamps currentItem and
        // rebuilds the items at once.
        dataObserver.onChanged();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index (ignored when out of range) and tells the listeners if it changed.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        // Stops motion first; otherwise the animator would move the position away from the new
        // item on its next frame.
        scroller.forceFinished(true);
        removeCallbacks(animator);
        scrollOffset = 0;
        changeCurrent(index);
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrent(int index) {
        int old = currentItem;
        if (old == index) {
            return;
        }
        currentItem = index;
        // The drawn window is centred on currentItem, so moving it forces a rebuild.
        itemsDirty = true;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateItems() {
        itemsDirty = true;
        requestLayout();
        invalidate();
    }

    // 整个轮子的滚动位置 (像素), 0 为第一项居中
    private float getPosition() {
        return currentItem * itemHeight + scrollOffset;
    }

    private int maxPosition() {
        // This is the position with the last item centred: 10 items of 40 px give 360, and an
        // empty wheel gives 0.
        return Math.max(0, getItemsCount() - 1) * itemHeight;
    }

    private void setPosition(float position) {
        // Before the first measure, or with no items, there is nothing to move.
        if (itemHeight == 0 || getItemsCount() == 0) {
            return;
        }
        // Clamps to the ends, then rounds to the nearest item: at itemHeight 40, position 130
        // gives index 3 and offset 10, while 150 gives index 4 and offset -10.
        position = Math.max(0, Math.min(position, maxPosition()));
        int index = Math.round(position / itemHeight);
        scrollOffset = position - index * itemHeight;
        changeCurrent(index);
        invalidate();
    }

    // 松手后把当前项滚回中间
    private void snapToCurrent() {
        int from = Math.round(getPosition());
        int to = currentItem * itemHeight;
        if (from == to) {
            snapping = false;
            return;
        }
        snapping = true;
        scroller.startScroll(0, from, 0, to - from, SNAP_DURATION);
        postDelayed(animator, FRAME_DELAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking over vertical drags on the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector has already handled UP, so a fling it started leaves the Scroller running
        // and the snap is left to the animator; a plain drag snaps here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snapToCurrent();
        }
        return true;
    }

    private void buildItems() {
        items.clear();
        itemsParent.removeAllViews();
        if (viewAdapter != null) {
            int half = visibleItems / 2;
            int count = getItemsCount();
            // One extra item beyond each half draws the partly scrolled rows at the edges:
            // visibleItems 5 with currentItem 0 builds indices -3 to 3, with the negative ones as
            // empty items.
            for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
                View item = i >= 0 && i < count ? viewAdapter.getItem(i, null, itemsParent) : viewAdapter.getEmptyItem(null, itemsParent);
                // A blank View is used when the adapter returns null, keeping the item count fixed
                // so the index arithmetic in onDraw holds.
                items.add(item != null ? item : new View(getContext()));
            }
        }
        itemsDirty = false;
    }

    // 量出各项, 返回最宽的宽度; itemHeight 取最高的一项
    private int measureItems(int widthSpec) {
        int width = 0;
        int height = 0;
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View item : items) {
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, heightSpec);
            width = Math.max(width, item.getMeasuredWidth());
            height = Math.max(height, item.getMeasuredHeight());
        }
        itemHeight = height;
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildItems();
        int width = measureItems(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Rebuilds when dirty or when the width changed since the views were last measured. Each
        // item is laid out at 0,0 and placed by translating the canvas.
        if (itemsDirty || (!items.isEmpty() && items.get(0).getWidth() != width)) {
            buildItems();
            measureItems(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
            for (View item : items) {
                item.layout(0, 0, width, itemHeight);
            }
        }
        if (itemHeight == 0) {
            return;
        }
        // This is the top of the middle band: a 200 px view with 40 px items gives 80.
        float centerTop = (getHeight() - itemHeight) / 2f;
        // 当前项在 items 里的下标是 visibleItems/2 + 1
        float top = centerTop - (visibleItems / 2 + 1) * itemHeight - scrollOffset;
        for (View item : items) {
            canvas.save();
            canvas.translate(0, top);
            item.draw(canvas);
            canvas.restore();
            top += itemHeight;
        }
        // 中间高亮带和上下渐隐
        canvas.drawRect(0, centerTop, width, centerTop + itemHeight, bandPaint);
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
        topShadow.setBounds(0, 0, width, (int) centerTop);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, (int) centerTop + itemHeight, width, getHeight());
        bottomShadow.draw(canvas);
    }
}
