/*
 * Lays out a header and one content child stacked vertically, both shifted down by the indicator's
 * current offset, so changing that offset is what reveals the header. Touches are watched in
 * dispatchTouchEvent. Once a downward drag passes the touch slop and the handler allows it, the
 * children get a cancel, and later moves change the offset directly. On release the header either
 * animates to its height and refreshes, or animates back to zero. Status runs INIT, PREPARE,
 * LOADING, COMPLETE and back to INIT, and each step is reported to the UI handlers in the order
 * they were added.
 */
package com.mivatec.widget.pulltorefresh.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.mivatec.widget.pulltorefresh.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh frame: holds a header (setHeaderView) above its one content child. Pulling the
 * content down past the header's height and releasing starts a refresh (PtrHandler.onRefreshBegin);
 * refreshComplete() closes the header again. The UI handlers follow every step.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * INIT is idle, PREPARE covers pulling or an imminent auto refresh, LOADING is while
     * refreshing, and COMPLETE is while the header closes after a refresh.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Finger movement is divided by this, so a 17 pixel drag moves the content 10 pixels.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Animation time in ms used both to open the header to its height and to slide it back after a
     * pull that falls short.
     */
    private static final int DURATION_TO_CLOSE = 200;
    /**
     * Delay in ms before an automatic refresh starts.
     */
    private static final int AUTO_REFRESH_DELAY = 150;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<PtrUIHandler>();
    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;
    /**
     * Least time in ms the loading state lasts before refreshComplete lets the header close.
     */
    private int mLoadingMinTime = 500;
    /**
     * Length in ms of the closing animation after a refresh ends.
     */
    private int mDurationToCloseHeader = 1000;
    /**
     * Uptime at which loading began. refreshComplete uses it to work out how much of the minimum
     * time is left.
     */
    private long mLoadingStartTime;
    /**
     * The one running offset animation. Starting a new one cancels the old.
     */
    private ValueAnimator mScroller;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    /**
     * Kept as a field so a repeated request can remove the pending one before posting again.
     */
    private final Runnable mAutoRefresh = new Runnable() {
        @Override
        public void run() {
            autoRefresh();
        }
    };

    /**
     * Kept as a field so a second refreshComplete removes the delayed close before posting a new
     * one.
     */
    private final Runnable mPerformRefreshComplete = new Runnable() {
        @Override
        public void run() {
            performRefreshComplete();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When the header is set later from code, the last inflated child becomes the content. Any
        // earlier children are still measured but never laid out.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                mContent = child;
            }
        }
    }

    public void setHeaderView(View header) {
        // Replacing the header removes the old one first, so this method keeps a single header
        // child.
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // Without layout params the header gets the generated default, MATCH_PARENT on both sides.
        addView(header);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // Duplicates are ignored, so each handler hears each event once.
        if (!mPtrUIHandlers.contains(handler)) {
            mPtrUIHandlers.add(handler);
        }
    }

    public void setLoadingMinTime(int loadingMinTime) {
        mLoadingMinTime = loadingMinTime;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    /**
     * Starts a refresh shortly, as if the user had pulled.
     */
    public void autoDelayedRefresh() {
        // Removing first means repeated calls within the delay start only one refresh.
        removeCallbacks(mAutoRefresh);
        postDelayed(mAutoRefresh, AUTO_REFRESH_DELAY);
    }

    /**
     * Like autoDelayedRefresh, unless a refresh is already running.
     */
    public void autoInitDelayedRefresh() {
        if (!isRefreshing()) {
            autoDelayedRefresh();
        }
    }

    private void autoRefresh() {
        // Starts only from idle, so it does nothing while pulling, loading or closing.
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        // Loading starts before the header has opened. The handler is called at once while the
        // header slides to its height.
        startRefresh();
        scrollTo(mPtrIndicator.getHeaderHeight(), DURATION_TO_CLOSE, null);
    }

    private void startRefresh() {
        mStatus = PTR_STATUS_LOADING;
        mLoadingStartTime = SystemClock.uptimeMillis();
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Ends the refresh; the header stays at least the loading minimum time.
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        // Remaining minimum time. With a 500 ms minimum and a refresh that took 200 ms, closing is
        // posted 300 ms later. Past the minimum, it closes at once.
        long left = mLoadingMinTime - (SystemClock.uptimeMillis() - mLoadingStartTime);
        removeCallbacks(mPerformRefreshComplete);
        if (left > 0) {
            postDelayed(mPerformRefreshComplete, left);
        } else {
            performRefreshComplete();
        }
    }

    private void performRefreshComplete() {
        // COMPLETE is set before the handlers run, so isRefreshing already returns false for them.
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // reset runs only if this animation ends without being cancelled.
        scrollTo(0, mDurationToCloseHeader, new Runnable() {
            @Override
            public void run() {
                reset();
            }
        });
    }

    private void reset() {
        // Leaves a running refresh alone. From any other status it returns to idle and tells the
        // handlers.
        if (mStatus != PTR_STATUS_LOADING) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    private void scrollTo(int to, int duration, final Runnable onEnd) {
        // Cancelling the old animation also stops its end action, through the cancel flag below.
        if (mScroller != null) {
            mScroller.cancel();
        }
        // Starts from the current offset, so an interrupted move carries on from where it stopped.
        mScroller = ValueAnimator.ofInt(mPtrIndicator.getCurrentPosY(), to);
        mScroller.setDuration(duration);
        mScroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                movePos((Integer) animation.getAnimatedValue(), false);
            }
        });
        mScroller.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also fires after cancel. This per-animation flag keeps the end action
            // from running then.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mScroller.start();
    }

    private void movePos(int pos, boolean underTouch) {
        // The offset never goes below zero, so pulling back up past the top stops there.
        pos = Math.max(0, pos);
        // An unchanged offset sends no callbacks and requests no layout.
        if (pos == mPtrIndicator.getCurrentPosY()) {
            return;
        }
        mPtrIndicator.setCurrentPos(pos);
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIPositionChange(this, underTouch, mStatus, mPtrIndicator);
        }
        // The new offset takes effect in onLayout, which reads it from the indicator.
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without both children this behaves as a plain ViewGroup.
        if (mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                if (mScroller != null && mStatus != PTR_STATUS_LOADING) {
                    // Ends a closing header at once, so its reset still runs and the list can be pulled again.
                    mScroller.end();
                }
                // The down goes to the children as usual. Returning true keeps the rest of the
                // gesture coming here even if no child takes it.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the previous move, so each event adds only its own distance.
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // A drag starts only from idle, once the finger is more than the touch slop below
                // where it went down. If a handler is set, it must also agree; without a handler,
                // any such downward drag qualifies.
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && mStatus == PTR_STATUS_INIT
                        && (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    mDragging = true;
                    mStatus = PTR_STATUS_PREPARE;
                    for (PtrUIHandler handler : mPtrUIHandlers) {
                        handler.onUIRefreshPrepare(this);
                    }
                    // A copy of the event with ACTION_CANCEL tells the children their gesture is
                    // over, so they drop any press or scroll they began.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    // Moving up gives a negative dy, so the offset falls and can close the header
                    // under the finger.
                    movePos(mPtrIndicator.getCurrentPosY() + (int) (dy / RESISTANCE), true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Releasing at or beyond 1.2 header heights starts a refresh and settles at
                    // the header height. Below that, the header slides to zero and returns to
                    // idle.
                    if (mPtrIndicator.isOverOffsetToRefresh()) {
                        startRefresh();
                        scrollTo(mPtrIndicator.getHeaderHeight(), DURATION_TO_CLOSE, null);
                    } else {
                        scrollTo(0, DURATION_TO_CLOSE, new Runnable() {
                            @Override
                            public void run() {
                                reset();
                            }
                        });
                    }
                    // The up is consumed, so the children, already cancelled, never see it.
                    return true;
                }
                break;
        }
        // Unless a drag is under way, events pass to the children unchanged.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame's own size follows the parent's specs. Each visible child is then measured
        // with its margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        if (mHeaderView != null) {
            LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
            // Header height includes its vertical margins. It sets both the refresh threshold and
            // the open position.
            mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mPtrIndicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
            // The header sits just above the content. At offset 0 its bottom meets the top edge,
            // so it is hidden. With no padding or margins, a header 120 high at offset 60 has its
            // top at -60, so its lower half shows.
            int headerTop = top + lp.topMargin + offset - mPtrIndicator.getHeaderHeight();
            mHeaderView.layout(left + lp.leftMargin, headerTop, left + lp.leftMargin + mHeaderView.getMeasuredWidth(),
                    headerTop + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            // The content moves down by the offset without being resized, so its bottom runs past
            // the frame while pulled.
            int contentTop = top + lp.topMargin + offset;
            mContent.layout(left + lp.leftMargin, contentTop, left + lp.leftMargin + mContent.getMeasuredWidth(),
                    contentTop + mContent.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params are accepted, so the margin casts during measure and layout
        // always hold.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
