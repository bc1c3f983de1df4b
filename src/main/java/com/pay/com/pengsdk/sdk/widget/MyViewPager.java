/*
 * A ViewPager that can be locked: while scrolling is off, it neither intercepts nor consumes
 * touches, so child views still receive them and the pager stays on its current page.
 */
package com.pay.com.pengsdk.sdk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages then change only through setCurrentItem.
 */
public class MyViewPager extends ViewPager {

    /**
     * Swiping is on until setScroll(false).
     */
    private boolean mScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, the short-circuit skips super, so the pager does not track the
        // gesture at all, not even its down event.
        return mScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScroll && super.onTouchEvent(ev);
    }
}
