/*
 * Replacement for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), written for this
 * project from its callers: a ViewGroup holding one content child (the first child added, from XML
 * or code), with a text header and footer built in code. Pulling down while the content (the views
 * under the finger, and any collapsed AppBarLayout) can't scroll further up, past the header's
 * height, calls onRefresh; pulling up while it can't scroll further down calls onLoadMore when
 * load-more is enabled (as in the library: by setOnRefreshLoadMoreListener unless setEnableLoadMore
 * was called) and there is more data. finishRefresh/finishLoadMore close the header/footer after
 * their delay.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private View content;
    private TextView header;
    private TextView footer;
    private final int indicatorHeight;
    private final int touchSlop;

    private int state = IDLE;
    private float offset;
    private float downX, downY, startY;
    private ValueAnimator animator;

    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeIndicator(context);
        footer = makeIndicator(context);
        addView(header);
        addView(footer);
    }

    private static TextView makeIndicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#666666"));
        return view;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The first child that is neither built-in indicator becomes the content, so a header or
        // footer view declared in XML becomes the content in this stub, unlike the library, which
        // picks such children out as its header and footer.
        if (content == null && child != header && child != footer) {
            content = child;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.refreshListener = listener;
        this.loadMoreListener = listener;
        // Load-more turns on here even for a null listener when setEnableLoadMore was never
        // called, unlike the library, which turns it on only when the listener given is not null.
        this.enableLoadMore = enableLoadMore || !manualLoadMore;
    }

    public void setEnableLoadMore(boolean enabled) {
        this.manualLoadMore = true;
        this.enableLoadMore = enabled;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) {
        postDelayed(() -> {
            if (state == REFRESHING) {
                header.setText(success ? "刷新完成" : "刷新失败");
                settle(0);
            }
            if (noMoreData != null) {
                this.noMoreData = noMoreData;
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        postDelayed(() -> {
            this.noMoreData = noMoreData;
            if (state == LOADING) {
                footer.setText(noMoreData ? "没有更多数据了" : success ? "加载完成" : "加载失败");
                settle(0);
            }
        }, Math.max(0, delayed));
        return this;
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int indicatorWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int indicatorSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        header.measure(indicatorWidth, indicatorSpec);
        footer.measure(indicatorWidth, indicatorSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin, ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        header.layout(left, top - indicatorHeight, left + header.getMeasuredWidth(), top);
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + indicatorHeight);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    startDrag(ev);
                }
                // Movement is half the finger's travel, cut off at three indicator heights, unlike
                // the library, which damps the pull along a curve that slows as it nears its
                // limit.
                float pulled = (ev.getY() - startY) / 2;
                if (state == PULL_DOWN) {
                    moveTo(Math.min(Math.max(pulled, 0), indicatorHeight * 3));
                } else if (state == PULL_UP) {
                    moveTo(Math.max(Math.min(pulled, 0), -indicatorHeight * 3));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull when the move is a vertical drag the content can't follow. */
    private boolean startDrag(MotionEvent ev) {
        if (state != IDLE) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        float x = downX - content.getLeft() - content.getTranslationX();
        float y = downY - content.getTop() - content.getTranslationY();
        if (dy > 0 && !canScroll(content, -1, x, y) && !hasCollapsedAppBar(content)) {
            state = PULL_DOWN;
            header.setText("下拉可以刷新");
        } else if (dy < 0 && enableLoadMore && !canScroll(content, 1, x, y)) {
            state = PULL_UP;
            footer.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        startY = ev.getY() - offset * 2;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void release() {
        if (state == PULL_DOWN) {
            if (offset >= indicatorHeight) {
                state = REFRESHING;
                header.setText("正在刷新...");
                animateTo(indicatorHeight);
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            } else {
                settle(0);
            }
        } else if (state == PULL_UP) {
            // Load-more starts only from a pull released past the footer's height, unlike the
            // library, which by default also starts it on its own when the list scrolls to its
            // end.
            if (-offset >= indicatorHeight && !noMoreData && loadMoreListener != null) {
                state = LOADING;
                footer.setText("正在加载...");
                animateTo(-indicatorHeight);
                loadMoreListener.onLoadMore(this);
            } else {
                settle(0);
            }
        }
    }

    private void settle(float target) {
        state = IDLE;
        animateTo(target);
    }

    private void moveTo(float value) {
        offset = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        header.setTranslationY(value);
        footer.setTranslationY(value);
        if (state == PULL_DOWN) {
            header.setText(value >= indicatorHeight ? "释放立即刷新" : "下拉可以刷新");
        } else if (state == PULL_UP && !noMoreData) {
            footer.setText(-value >= indicatorHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveTo((Float) a.getAnimatedValue()));
        animator.start();
    }

    /** Whether view, or a view under (x, y) inside it, can scroll further in direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A collapsed AppBarLayout takes a pull down first (it expands). */
    private static boolean hasCollapsedAppBar(View view) {
        if (view instanceof AppBarLayout) {
            return view.getVisibility() == VISIBLE && view.getTop() < 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasCollapsedAppBar(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
