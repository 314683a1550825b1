/*
 * A pull-to-refresh LinearLayout whose header and footer are plain TextViews, switched between
 * GONE and VISIBLE and refilled with the current state's label. The handmark library instead
 * scrolls the layout to reveal loading layouts that hold an icon as well as text, and animates
 * them away on onRefreshComplete. Mode here has three values, where the library's also has
 * DISABLED and MANUAL_REFRESH_ONLY. Only the (Context, AttributeSet) constructor exists here.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for handmark's PullToRefreshBase: a vertical LinearLayout of a header label, the
 * refreshable view and a footer label. Dragging down at the top (or up at the end), where the mode
 * allows that end, shows that end's label; letting go past PULL_DP refreshes until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final int PULL_DP = 60;

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this != PULL_FROM_END;
        }

        boolean allowsEnd() {
            return this != PULL_FROM_START;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private float startY;
    /** The end being pulled or refreshed (header or footer), null when idle. */
    private LoadingLayout active;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (PULL_DP * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first item from the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last item to the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public boolean isHeaderShown() {
        return header.getVisibility() == VISIBLE;
    }

    public boolean isFooterShown() {
        return footer.getVisibility() == VISIBLE;
    }

    public void onRefreshComplete() {
        refreshing = false;
        active = null;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** Labels of the header (includeStart) and/or the footer (includeEnd). */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.layouts.add(header);
        }
        if (includeEnd) {
            proxy.layouts.add(footer);
        }
        return proxy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                active = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                    active = header;
                } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                    active = footer;
                }
                return active != null;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                active = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (active == null) {
                    // 子View没接住的拖动也按同样规则判断
                    return onInterceptTouchEvent(ev);
                }
                active.show(pulled(ev) >= threshold ? active.releaseLabel : active.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (active == null) {
                    return false;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled(ev) >= threshold) {
                    refreshing = true;
                    active.show(active.refreshingLabel);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return false;
        }
    }

    /** How far the finger went towards the active end's pull direction. */
    private float pulled(MotionEvent ev) {
        float dy = ev.getY() - startY;
        return Math.max(0, active == header ? dy : -dy);
    }

    /** One end's label: the current state's text over the last-updated text. */
    static class LoadingLayout extends TextView {
        CharSequence lastUpdatedLabel = "";
        CharSequence pullLabel = "";
        CharSequence releaseLabel = "";
        CharSequence refreshingLabel = "";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            List<CharSequence> lines = new ArrayList<>();
            if (!TextUtils.isEmpty(label)) {
                lines.add(label);
            }
            if (!TextUtils.isEmpty(lastUpdatedLabel)) {
                lines.add(lastUpdatedLabel);
            }
            setText(TextUtils.join("\n", lines));
            setVisibility(VISIBLE);
        }
    }

    /** Sets the labels of one or both ends at once. */
    public static class LoadingLayoutProxy {
        final List<LoadingLayout> layouts = new ArrayList<>();

        public void setLastUpdatedLabel(CharSequence label) {
            for (LoadingLayout l : layouts) {
                l.lastUpdatedLabel = label;
            }
        }

        public void setPullLabel(CharSequence label) {
            for (LoadingLayout l : layouts) {
                l.pullLabel = label;
            }
        }

        public void setRefreshingLabel(CharSequence label) {
            for (LoadingLayout l : layouts) {
                l.refreshingLabel = label;
            }
        }

        public void setReleaseLabel(CharSequence label) {
            for (LoadingLayout l : layouts) {
                l.releaseLabel = label;
            }
        }
    }
}
