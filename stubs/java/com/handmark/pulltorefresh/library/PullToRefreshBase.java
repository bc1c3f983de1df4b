/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh by
 * Chris Banes), which is not served. Only what the app calls is here: Mode, OnRefreshListener2,
 * setMode, setOnRefreshListener, getRefreshableView and onRefreshComplete. A vertical drag past
 * the threshold at the top (or bottom) edge of the refreshable view, released, starts a refresh
 * and calls onPullDownToRefresh (or onPullUpToRefresh); pullDownToRefresh()/pullUpToRefresh()
 * do the same as a finished gesture (tests may call them instead of sending touch events).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pull directions start a refresh */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called when a pull from the start (down) or from the end (up) starts a refresh */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Distance in dp the finger must pull (after friction) to start a refresh */
    private static final int PULL_THRESHOLD_DP = 48;
    /** The view moves by the finger distance divided by this */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;

    private final int mTouchSlop;
    private final float mThreshold;
    private boolean mBeingDragged;
    private boolean mDraggingFromStart;
    private float mInitialX;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /** Creates the view that scrolls and is pulled */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content is scrolled to its start, so a pull down may begin */
    protected abstract boolean isReadyForPullStart();

    /** Whether the content is scrolled to its end, so a pull up may begin */
    protected abstract boolean isReadyForPullEnd();

    /** Shows the loading indicator of the given end */
    protected abstract void onRefreshing(boolean fromStart);

    /** Hides the loading indicators */
    protected abstract void onReset();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.PULL_FROM_START : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Ends the current refresh; does nothing when none is running */
    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            onReset();
        }
    }

    /** A finished pull from the start: starts a refresh if the mode permits and none is running */
    public final void pullDownToRefresh() {
        startRefresh(true);
    }

    /** A finished pull from the end: starts a refresh if the mode permits and none is running */
    public final void pullUpToRefresh() {
        startRefresh(false);
    }

    private void startRefresh(boolean fromStart) {
        if (mRefreshing) {
            return;
        }
        if (fromStart ? !mMode.permitsPullFromStart() : !mMode.permitsPullFromEnd()) {
            return;
        }
        mRefreshing = true;
        onRefreshing(fromStart);
        if (mListener != null) {
            if (fromStart) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    float dy = ev.getY() - mInitialY;
                    float dx = ev.getX() - mInitialX;
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                            mBeingDragged = true;
                            mDraggingFromStart = true;
                        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                            mBeingDragged = true;
                            mDraggingFromStart = false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    // Only the refreshable view moves here, by translation, and a refresh needs a
                    // fixed 48 dp of pull. The library instead scrolls a header or footer loading
                    // layout into view and measures the pull against that layout's height.
                    mRefreshableView.setTranslationY(pullDistance(ev));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    float distance = pullDistance(ev);
                    mRefreshableView.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(distance) >= mThreshold) {
                        // A release past the threshold starts a refresh here even when no listener
                        // is set, and the view then stays refreshing until onRefreshComplete. The
                        // library only starts a refresh on release when a listener is set.
                        startRefresh(mDraggingFromStart);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Pull distance after friction, only in the dragging direction */
    private float pullDistance(MotionEvent ev) {
        float d = (ev.getY() - mInitialY) / FRICTION;
        return mDraggingFromStart ? Math.max(0, d) : Math.min(0, d);
    }
}
