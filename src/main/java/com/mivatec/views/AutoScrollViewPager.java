/*
 * Drives paging with a main-thread Handler: each SCROLL_WHAT message moves one page and schedules
 * the next after interval, so the chain runs until its messages are removed. Touches and window
 * detach and reattach pause or restart the chain. A DurationScroller, swapped into ViewPager by
 * reflection, stretches only the automatic animations by autoScrollFactor.
 */
package com.mivatec.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves on by one page every interval once startAutoScroll is called. A touch pauses
 * it until the finger is lifted. The auto-scroll animation lasts autoScrollFactor times as long as a
 * normal page change.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final int SCROLL_WHAT = 0;

    /**
     * Milliseconds between automatic moves.
     */
    private long interval = 1500;
    private boolean isAutoScroll = false;
    private boolean isStoppedByTouch = false;
    private double autoScrollFactor = 1.0;
    private DurationScroller scroller;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCROLL_WHAT) {
                scrollOnce();
                // Rescheduling here keeps the cycle going without further calls, even when
                // scrollOnce moved nothing.
                sendScrollMessage(interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setViewPagerScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    public void startAutoScroll(int delayTimeInMills) {
        isAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double scrollFactor) {
        autoScrollFactor = scrollFactor;
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Removing first keeps at most one scroll message pending.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // After the last page the pager jumps back to page 0 without animation.
        if (next >= count) {
            setCurrentItem(0, false);
        } else {
            if (scroller != null) {
                // The factor is raised only around this animated move and reset afterwards, so
                // swipes by hand keep the normal duration; a factor of 3 turns a 200 ms scroll
                // into 600 ms.
                scroller.factor = autoScrollFactor;
            }
            setCurrentItem(next, true);
            if (scroller != null) {
                scroller.factor = 1;
            }
        }
    }

    /**
     * 替换 ViewPager 的 Scroller，以便调整自动滚动的时长
     */
    private void setViewPagerScroller() {
        try {
            // These are private ViewPager fields; if either lookup fails, scroller stays null and
            // the factor has no effect.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // Reuses ViewPager's own interpolator, so only the duration changes.
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger going down pauses auto-scroll; the flag marks the pause as caused by touch.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            isStoppedByTouch = true;
            handler.removeMessages(SCROLL_WHAT);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStoppedByTouch) {
            isStoppedByTouch = false;
            // Resumes a full interval after the finger lifts.
            sendScrollMessage(interval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            // Restarts the cycle after reattaching, because detaching removed the pending message.
            sendScrollMessage(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }

    private static class DurationScroller extends Scroller {
        double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Scales every scroll's duration, truncated to whole milliseconds.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
